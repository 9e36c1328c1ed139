/*
 * Update prompt dialog that sends the user to a Play Store listing. setUpdateInfo must be called
 * before the dialog is first shown, because onCreate reads its fields. A persistent dialog cannot
 * be cancelled, hides its cancel button and stays open after a successful store launch. If the
 * store cannot be opened, both click handlers close the dialog anyway.
 */
package myzone.mp3.music.downloader.free.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Udialog extends Dialog {
    private View rootView;
    private TextView okButton;
    private TextView contentView;
    private boolean persistent = false;
    private String marketPackage = "";
    private String contentText = "";
    private Context context;
    public Udialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * An empty marketPackage makes the click handlers fall back to this app's own package name.
     */
    public void setUpdateInfo(boolean persistent, String marketPackage, String content){
        this.persistent = persistent;
        this.marketPackage = marketPackage;
        this.contentText = content;
    }

    public boolean openMarket(Context context, String marketPackage){
        try{
            if(TextUtils.isEmpty(marketPackage)){
                return false;
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setPackage("com.android.vending");
                intent.setData(Uri.parse("market://details?id=" + marketPackage));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                try{
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + marketPackage)));
                } catch (Throwable err){
                    err.printStackTrace();
                    return false;
                }
            }
        } catch (Throwable err){
            err.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_u);
        // Back and outside taps close the dialog only when it is not persistent.
        setCancelable(!persistent);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = findViewById(R.id.rootview);
        // rootView is null-checked, while okButton and contentView are used unchecked, so dialog_u
        // must contain ok and content.
        if(rootView!= null){
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-persistent dialog closes first; a persistent one stays open unless
                    // openMarket fails.
                    if(!persistent) {
                        dismiss();
                    }
                    if(!openMarket(context, !TextUtils.isEmpty(marketPackage) ? marketPackage : context.getPackageName())){
                        dismiss();
                    }
                }
            });
        }
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!persistent) {
                    dismiss();
                }
                if(!openMarket(context, !TextUtils.isEmpty(marketPackage) ? marketPackage : context.getPackageName())){
                    dismiss();
                }
            }
        });
        contentView = findViewById(R.id.content);

        // With no content text the body is hidden and the button reads "Update Now"; otherwise the
        // text is shown and the button reads "Need Update Now".
        if(TextUtils.isEmpty(contentText)){
            contentView.setVisibility(View.GONE);
            okButton.setText("Update Now");
        }else{
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
            okButton.setText("Need Update Now");
        }

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Udialog.this.dismiss();
            }
        });
        // Persistent dialogs also lose the cancel button, so leaving the app is the only way out
        // besides a failed store launch.
        if(persistent){
            findViewById(R.id.cancel).setVisibility(View.GONE);
        }
    }
}
