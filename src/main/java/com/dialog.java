package com;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;

public class dialog extends Activity {

    private String message = "\n Mod Info:\n ● Ads Removed / Disabled.\n ● All Ads Banner Layout Remove.\n ● Analytics / Crashlytics Disabled.\n ● Receivers and Services Removed / Disabled.\n ● Optimized Graphics / Zipalign.\n ● Removed Debug Information.\n\nMod By Bluecrest\n";
    private String title = "Free Music Downloader + Mp3 Music Download Songs v1.0.2";
    private String button = "Close";
    private String toast_text = "⏪ Bluecrest ⏩";
    private String image_name = "im";
    private String setting = ";Тема:1;Цвет фона экрана:#000000;Включить титульный текст:1;Число запусков диалога:1;Включить визуальный счётчик:0;Включить текст:1;Включить картинку:0;Включить сообщение:0;Шрифт:0";

    private String version="1.2";

    

    
    
    
    
    
    
    
    //////////////////////////////////////////////  АКТИВИТИ ОКНО ДИАЛОГА  ///////////////////////////////////////
    
    private void startAppAndFinish()
    {
        String action = getPackageName() + ".StartApp";
        Intent intent = new Intent(action);
        startActivity(intent);
        finish();

    }
    
    private void showDialog() {
        int viewsLeft = getPrefs().getInt("view", 1);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialog.this);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setLayoutParams(createLayoutParams());
        ScrollView scrollView = new ScrollView(this);
        RelativeLayout.LayoutParams scrollParams = createLayoutParams();
        scrollParams.leftMargin = screenUnit() * 2;
        scrollView.setLayoutParams(scrollParams);
        TextView textView = new TextView(this);
        textView.setLayoutParams(createLayoutParams());
        textView.setText(message);
        Linkify.addLinks(textView, Linkify.ALL);
        Typeface typeface = null;

        Typeface defaultBold = Typeface.DEFAULT_BOLD;
        int fontStyle = 0;
        switch (getSettingInt(9)) {
            case 0:
                fontStyle = Typeface.BOLD;
                break;

            case 1:
                typeface = Typeface.MONOSPACE;
                fontStyle = Typeface.BOLD;
                break;

            case 2:
                typeface = defaultBold;
                fontStyle = Typeface.BOLD_ITALIC;
                break;

            case 3:
                typeface = Typeface.SERIF;
                fontStyle = Typeface.BOLD;
                break;

            case 4:
                typeface = defaultBold;
                fontStyle = Typeface.ITALIC;
                break;
        }

        textView.setTypeface(typeface, fontStyle);
        if (getSdkVersion() > Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (getSettingInt(1) == 0) textView.setTextColor(Color.BLACK);
            else textView.setTextColor(Color.WHITE);
        }
        ImageView imageView = new ImageView(this);
        final int imageSize = getSettingInt(6) > 0 ? screenUnit() * 10 : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, imageSize);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = screenUnit();
        try (InputStream image = getAssets().open(image_name)) {
            imageView.setImageDrawable(Drawable.createFromStream(image, null));
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        imageView.setLayoutParams(params);
        if (getSettingInt(3) > 0) builder.setTitle(title);
        if (getSettingInt(7) > 0) {
            scrollParams.addRule(RelativeLayout.BELOW, 1);
            relativeLayout.addView(imageView);
        }
        if (getSettingInt(6) > 0) {
            imageView.setId(1);
            scrollView.addView(textView);
            relativeLayout.addView(scrollView);
        }
        builder.setView(relativeLayout);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                decrementCounter();

                startAppAndFinish();
            }
        });
        builder.setPositiveButton(getSettingInt(5) > 0 ? button + " " + viewsLeft : button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                decrementCounter();

                startAppAndFinish();
            }
        });
        if (viewsLeft > 0) {
            builder.show();
            return;
        }
        else {
            if (getSettingInt(8) > 0) Toast.makeText(getBaseContext(), toast_text, Toast.LENGTH_SHORT).show();
            startAppAndFinish();
        }
    }

    private void decrementCounter() {
        SharedPreferences.Editor editor = getPrefs().edit();
        int viewsLeft = getPrefs().getInt("view", 1);
        if (viewsLeft > 0) {
            editor.putInt("view", --viewsLeft);
            editor.apply();
        }
    }
    private int getSettingInt(int index) {
        return Integer.valueOf(getSetting(index));
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private String getSetting(int index) {
        String s = setting.split(";")[index];
        return s.substring(s.indexOf(":") + 1);
    }

    private int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
    private SharedPreferences getPrefs() {
        return getSharedPreferences("dg", MODE_PRIVATE);
    }

    
    public int screenUnit() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        int displaySize = width > height ? height : width;
        return displaySize / 4 / 4 / 3;
    }

    
    
    
    
    
    
    
    
        @Override
    protected void onCreate(Bundle savedInstanceState) {

        int theme = getSettingInt(1);
        if (getSdkVersion() >= Build.VERSION_CODES.LOLLIPOP) {
            if (theme == 0) setTheme(android.R.style.Theme_Material_Light_NoActionBar_Fullscreen);
            else setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
        }
        else if (getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
            if (theme == 0) setTheme(android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
            else setTheme(android.R.style.Theme_Holo_NoActionBar_Fullscreen);
        }
        else setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        super.onCreate(savedInstanceState);

        RelativeLayout rl = new RelativeLayout(this);
        setContentView(rl, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rl.setBackgroundColor(Color.parseColor(getSetting(2)));

        if (getPrefs().getInt("first", 0) != 1) {
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putInt("view", getSettingInt(4));
            editor.putInt("first", 1);
            editor.apply();
        }
        showDialog();
    }
}
