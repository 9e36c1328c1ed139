/*
 * A settings screen that loads saved choices into its radio buttons and writes changes back to
 * preferences. onCreate sets up the title bar, then initViews reads the play mode through SPUtil
 * and the animation and toggle flags through PreferManager. It checks the matching buttons first
 * and attaches listeners only after that. A choice in any of the three groups becomes a number
 * from 1 to 3, or -1, and is stored; the bottom and circle animation choices also go to Global.
 * Three standalone radio buttons act as on/off switches backed by stored booleans, and leaving the
 * screen requests an ad.
 */
package myzone.mp3.music.downloader.free.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import myzone.mp3.music.downloader.free.app.MainActivity;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.common.PreferManager;
import myzone.mp3.music.downloader.free.app.constant.Global;
import myzone.mp3.music.downloader.free.app.online.ToastUtils;
import myzone.mp3.music.downloader.free.app.util.SPUtil;

public class SetActivity extends Activity {

    TextView titleText, fxLabel;

    ImageView backIcon;

    RadioButton fxRadio, playModeRadio1, playModeRadio2, playModeRadio3, musicNoteRadio;
    RadioButton bottomAnim1, bottomAnim2, bottomAnim3;
    RadioButton circleAnim1, circleAnim2, circleAnim3;
    RadioButton albumColorRadio, listAnimRadio;

    RadioGroup playModeGroup, bottomAnimGroup, circleAnimGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        initTitleBar();
        initViews();

    }

    /**
     * Reuses the shared title bar views from the layout: the back icon closes this screen and the
     * title reads "Setting".
     */
    private void initTitleBar() {
        backIcon = findViewById(R.id.app_icon_back);
        backIcon.setImageResource(R.mipmap.icon_back);
        titleText = findViewById(R.id.tv_activity_name);
        titleText.setText("Setting");
        backIcon.setOnClickListener(this::onBackClicked);
    }

    private void initViews() {
        fxLabel = findViewById(R.id.tv_fx);
        playModeGroup = findViewById(R.id.set_group);
        bottomAnimGroup = findViewById(R.id.anim_group);
        circleAnimGroup = findViewById(R.id.circle_group);
        playModeRadio1 = findViewById(R.id.radioButton1);
        playModeRadio2 = findViewById(R.id.radioButton2);
        playModeRadio3 = findViewById(R.id.radioButton3);
        bottomAnim1 = findViewById(R.id.anim1);
        bottomAnim2 = findViewById(R.id.anim2);
        bottomAnim3 = findViewById(R.id.anim3);
        circleAnim1 = findViewById(R.id.c_anim1);
        circleAnim2 = findViewById(R.id.c_anim2);
        circleAnim3 = findViewById(R.id.c_anim3);
        fxRadio = findViewById(R.id.rb_fx);
        albumColorRadio = findViewById(R.id.radioButton_color_test);
        musicNoteRadio = findViewById(R.id.radioButton_note_test);
        listAnimRadio = findViewById(R.id.radioButton_open_list_anim);

        // The label and its radio button both open the same face screen, so tapping either one has
        // the same effect.
        fxLabel.setOnClickListener(this::openMusicFaceFromLabel);
        fxRadio.setOnClickListener(this::openMusicFaceFromRadio);

        // A stored -1 means no mode has been saved, so the first button is checked. A stored value
        // outside 1 to 3 matches no case, so the code checks nothing and the layout's default
        // stays.
        int playMode = SPUtil.getInt(SetActivity.this, "MUSIC_SP", "playMode");
        if (playMode != -1) {
            switch (playMode){
                case 1:
                    playModeRadio1.setChecked(true);
                    break;
                case 2:
                    playModeRadio2.setChecked(true);
                    break;
                case 3:
                    playModeRadio3.setChecked(true);
                    break;
            }
        } else playModeRadio1.setChecked(true);

        // Same restore rule as the play mode, but with an explicit default of -1 when the key is
        // missing.
        int bottomAnim = PreferManager.getInt("main_bottom_anim", -1);
        if (bottomAnim != -1) {
            switch (bottomAnim){
                case 1:
                    bottomAnim1.setChecked(true);
                    break;
                case 2:
                    bottomAnim2.setChecked(true);
                    break;
                case 3:
                    bottomAnim3.setChecked(true);
                    break;
            }
        } else bottomAnim1.setChecked(true);

        int circleAnim = PreferManager.getInt("main_circle_anim", -1);
        if (circleAnim != -1) {
            switch (circleAnim){
                case 1:
                    circleAnim1.setChecked(true);
                    break;
                case 2:
                    circleAnim2.setChecked(true);
                    break;
                case 3:
                    circleAnim3.setChecked(true);
                    break;
            }
        } else circleAnim1.setChecked(true);

        // Listeners are attached only after the saved state is restored. Otherwise the setChecked
        // calls above would fire them, showing toasts and rewriting the values just read.
        playModeGroup.setOnCheckedChangeListener((group, checkedId) -> onPlayModeChanged(group, checkedId));

        bottomAnimGroup.setOnCheckedChangeListener((group, checkedId) -> onBottomAnimChanged(group, checkedId));

        circleAnimGroup.setOnCheckedChangeListener((group, checkedId) -> onCircleAnimChanged(group, checkedId));

        // Reflects the stored flag; an unset flag counts as off.
        if (PreferManager.getBoolean("album_color", false)) albumColorRadio.setChecked(true);
        else albumColorRadio.setChecked(false);
        albumColorRadio.setOnClickListener(this::toggleAlbumColor);

        if (PreferManager.getBoolean("music_note", false)) musicNoteRadio.setChecked(true);
        else musicNoteRadio.setChecked(false);
        musicNoteRadio.setOnClickListener(this::toggleMusicNote);

        if (PreferManager.getBoolean("list_anim", false)) listAnimRadio.setChecked(true);
        else listAnimRadio.setChecked(false);
        listAnimRadio.setOnClickListener(this::toggleListAnim);
    }

    /**
     * The stored mode is worked out from the button's label text, not its id. A label that matches
     * none of the three fixed strings saves -1, and on the next open that -1 falls back to
     * checking the first button.
     */
    private void onPlayModeChanged(RadioGroup group, int checkedId) {
        RadioButton checkedButton = findViewById(group.getCheckedRadioButtonId());
        ToastUtils.showToast(checkedButton.getText().toString());

        //保存播放模式到偏好设置-----------------------
        SPUtil.putInt(SetActivity.this, "MUSIC_SP", "playMode", checkedButton.getText().equals("列表循环") ? 1 : (checkedButton.getText().equals("随机播放") ? 2 : (checkedButton.getText().equals("单曲循环") ? 3 : -1)));
    }

    private void onBottomAnimChanged(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        RadioButton checkedButton = findViewById(checkedRadioButtonId);
        ToastUtils.showToast(checkedButton.getText().toString());

        // Maps the view id to a number. For example, picking anim2 gives 2, which also hides the
        // animation layout on the main screen below.
        int animType = checkedRadioButtonId == R.id.anim1 ? 1 : (checkedRadioButtonId == R.id.anim2 ? 2 : (checkedRadioButtonId == R.id.anim3 ? 3 : -1));

        if (animType == 2 || animType == 3) refreshMain();

        //保存底部动画到偏好设置-----------------------
        PreferManager.putInt("main_last_anim", PreferManager.getInt("main_bottom_anim", -1));
        // The line above copies the old value into main_last_anim first, so this overwrite must
        // come after it. Example: changing from 1 to 3 leaves main_last_anim at 1 and
        // main_bottom_anim at 3.
        PreferManager.putInt("main_bottom_anim", animType);
        //应用main动画
        Global.setBottomAnim(animType);
    }

    private void onCircleAnimChanged(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // The same toast appears for every choice, yet the picked value is still stored and
        // applied below.
        ToastUtils.showToast("敬请期待哦~");

        int animType = checkedRadioButtonId == R.id.c_anim1 ? 1 : (checkedRadioButtonId == R.id.c_anim2 ? 2 : (checkedRadioButtonId == R.id.c_anim3 ? 3 : -1));

        //保存圆形动画到偏好设置-----------------------
        PreferManager.putInt("main_circle_anim", animType);
        //应用main动画
        Global.setCircleAnim(animType);
    }

    private void refreshMain(){
        // The main screen is reached through a static reference that is null when it is not alive,
        // so the call is skipped in that case.
        if (MainActivity.activity != null) MainActivity.activity.hideAnimLayout();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void openMusicFaceFromLabel(View v) {
        startActivity(new Intent(SetActivity.this, MusicFaceActivity.class));
    }

    private void openMusicFaceFromRadio(View v) {
        startActivity(new Intent(SetActivity.this, MusicFaceActivity.class));
    }

    /**
     * The switch follows the stored boolean rather than the button's own state. A radio button
     * stays checked when clicked again, so this handler sets the opposite of the saved value to
     * let it turn off.
     */
    private void toggleAlbumColor(View v) {
        if (PreferManager.getBoolean("album_color", false)) {
            albumColorRadio.setChecked(false);
            PreferManager.putBoolean("album_color", false);
        } else {
            albumColorRadio.setChecked(true);
            PreferManager.putBoolean("album_color", true);
        }
    }

    /**
     * Same on/off pattern as toggleAlbumColor, for the "music_note" flag.
     */
    private void toggleMusicNote(View v) {
        if (PreferManager.getBoolean("music_note", false)) {
            musicNoteRadio.setChecked(false);
            PreferManager.putBoolean("music_note", false);
        } else {
            musicNoteRadio.setChecked(true);
            PreferManager.putBoolean("music_note", true);
        }
    }

    /**
     * Same on/off pattern, for the "list_anim" flag.
     */
    private void toggleListAnim(View v) {
        if (PreferManager.getBoolean("list_anim", false)) {
            listAnimRadio.setChecked(false);
            PreferManager.putBoolean("list_anim", false);
        } else {
            listAnimRadio.setChecked(true);
            PreferManager.putBoolean("list_anim", true);
        }
    }

    /**
     * Returns true without inflating anything, so no menu items are added.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the default handling.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each time this screen is destroyed, the primary ad is requested, with null passed as its
        // argument.
        AdmobManager.getInstance().showPrimaryAd(null);

    }
}
