/*
 * Shows the logged-in account's details on a D-pad driven user page and builds a row of option
 * buttons from the shared configuration JSON. onCreateView binds the views and styles them with
 * the selector builders. Each onResume sets ready and calls refreshUserInfo, which fills the name,
 * status, expiry and provider fields from SessionStore.authInfo and writes account state into
 * static fields of the activity. buildOptionButtons reads key "3" of ConfigStore.configJson and
 * registers each button in OptionStore at its index next to its URL; onClick and getSelectedCode
 * later find a button's entry by matching its tag against the same JSON. onKey moves focus between
 * the option buttons, the stack image, the option layout and logout, using string flags to keep a
 * key from clicking twice.
 */
package app.ui.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import app.AppUtil;
import app.Constants;
import app.Settings;
import app.data.AuthCache;
import app.data.ConfigStore;
import app.data.RequestTask;
import app.data.SessionStore;
import app.media.image.ImageDecoder;
import app.ui.BaseFragment;
import app.ui.OptionsPanel;
import app.ui.ProxyPanel;
import app.ui.SettingFragment;
import app.ui.UserFragment;
import app.util.Prefs;
import common.asset.icon.image.data.IconData;
import common.option.store.OptionStore;

import com.lzy.okgo.db.CacheManager;
import com.lzy.okgo.model.HttpParams;
import com.socialmaster.p2p.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sopcast.android.SopApplication;
import org.sopcast.android.SopCast;
import org.sopcast.android.beans.AuthInfo;

/**
 * Implements both listeners itself, so the logout button, the option layout, the stack image and
 * every generated option button share this one onClick and onKey.
 */
public class UserInfoFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {

    /**
     * Set for each generated button in buildOptionButtons, so after the loop it holds the last
     * button built. onKey checks its focus on D-pad right.
     */
    public Button lastOptionButton;
    /**
     * Once this is "1", loadSelectedIcon does nothing, and nothing in this class sets it back to
     * "0".
     */
    public static String imageLoaded = "0";
    /**
     * Set to "1" after D-pad right on the last option button clicks it, and cleared by left on the
     * selected button or by any key-up handled in the button row.
     */
    public static String clickedFlag = "0";
    /**
     * Read only in onClick: for an account in state "0" the icon loads only while this is "0".
     */
    public static String loadFlag = "0";
    /**
     * The first left key-up on the selected button clicks it and sets this to "1"; the next left
     * key-up moves focus to the player tab instead.
     */
    public static String radioFlag = "0";
    public Button logoutButton;
    public Button selectedButton;
    public ImageView stackImage;
    public TextView usernameView;
    public TextView userStatusView;
    public TextView resellerView;
    public TextView expireTimeView;
    public TextView expireNoticeView;
    public VideoView videoView;
    public TextView serviceNameView;
    public static TextView noticeText;
    public ImageView providerIcon;
    public LinearLayout listLayout;
    public TextView phoneView;
    public TextView websiteView;
    /**
     * Set in onResume. refreshUserInfo ignores calls before the first resume.
     */
    public boolean ready = false;
    public static RelativeLayout backgroundLayout;
    /**
     * URL taken from OptionStore.iconUrls at the clicked button's index, and read by
     * loadSelectedIcon.
     */
    public static String selectedUrl;
    public LinearLayout panelOne;
    public LinearLayout panelTwo;
    public LinearLayout panelZero;
    public RelativeLayout servicePeriodPanel;
    public LinearLayout supportLayout;

    public static LinearLayout statusLayout;
    public static LinearLayout optionLayout;
    /**
     * The tag (option name) of the button picked by selectFirstButton. onKey compares left presses
     * against it.
     */
    public static Object selectedTag;

    public LinearLayout buttonContainer;


    /**
     * Needs OptionStore.buttons to be non-empty. performClick runs onClick for the first button
     * before selectedTag and selectedButton are set here, so the selectedButton stored by onClick
     * is overwritten with the same button.
     */
    public static void selectFirstButton() {
        Button firstButton = OptionStore.buttons.get(0);
        firstButton.performClick();
        selectedTag = firstButton.getTag();
        getInstance().selectedButton = firstButton;
    }




    /**
     * Marks the fragment ready before refreshing, because refreshUserInfo returns early until
     * ready is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        ready = true;
        AppUtil.log("");
        AppUtil.log("");
        this.refreshUserInfo();
    }

    /**
     * Does nothing unless authInfo and its service are both present. User fields are filled only
     * when user is non-null, but the service-type, contact and icon sections run either way.
     */
    public void refreshUserInfo() {
        AppUtil.log("");
        AppUtil.log("");
        if (!ready) {
            AppUtil.log("");
            AppUtil.log("");
            return;
        }

        if (SessionStore.authInfo != null && SessionStore.authInfo.service != null) {
            // The colour is reset on each refresh because a disabled account turns it red below,
            // and the view would otherwise keep red after the status changes.
            userStatusView.setTextColor(this.getContext().getColor(R.color.user_center_txt_color));



            if (SessionStore.authInfo.user != null) {
                String userName = SessionStore.authInfo.user.user_name;
                if (userName != null) {
                    // Removes every occurrence of Settings.userNamePrefix from the name.
                    // SopCast.userName is assigned even when the name is null.
                    userName = userName.replace(Settings.userNamePrefix, "");
                    usernameView.setText(userName);
                }
                SopCast.userName = userName;


                usernameView.setSelected(true);
                String userStatus = this.getResources().getString(R.string.user_status_enabled);
                // accountState codes: user_status -1 gives "3", 0 gives "0", and any other value
                // gives "1". onClick and onKey branch on "1" and "0".
                SopCast.accountState = "1";
                if (SessionStore.authInfo.user.user_status == -1) {
                    SopCast.accountState = "3";
                    userStatus = this.getResources().getString(R.string.user_status_registered);
                } else if (SessionStore.authInfo.user.user_status == 0) {
                    SopCast.accountState = "0";
                    userStatus = this.getResources().getString(R.string.user_status_disabled);
                    userStatusView.setTextColor(Color.RED);
                }


                this.userStatusView.setText(userStatus);

                // EndTime is passed to SimpleDateFormat.format as epoch milliseconds. A value of
                // zero or below is shown as no limit.
                if (SessionStore.authInfo.user.EndTime > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    SopCast.expireDate = sdf.format(SessionStore.authInfo.user.EndTime);
                    this.expireTimeView.setText(
                            new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(SessionStore.authInfo.user.EndTime));
                    // remaining time until expiry
                    long hours = (SessionStore.authInfo.user.EndTime - (System.currentTimeMillis() + Prefs.timeOffset))
                            / 3600 / 1000;
                    // hours is the number of whole hours left, measured against System time plus
                    // Prefs.timeOffset. For 100 hours left, days is 4 and hours 4; for 30 hours
                    // left, days is 1 and hours 6.
                    int days = (int) (hours / 24);
                    hours = hours % 24;

                    // A past expiry gives negative values, because the division truncates toward
                    // zero. Both are clamped to 0, so the hours message shows zero.
                    days = days < 0 ? 0 : days;
                    hours = hours < 0 ? 0 : hours;

                    // Within the last day the hours message is shown; otherwise only whole days
                    // are shown.
                    if (days == 0) {
                        this.expireNoticeView.setText(String.format(getString(R.string.service_expire_info_hours), hours));
                    } else {
                        this.expireNoticeView.setText(String.format(getString(R.string.service_expire_info), days));
                    }
                } else {
                    this.expireTimeView.setText(this.getResources().getString(R.string.nolimit));
                }
            }

            // Runs after the expiry notice, so for a service of type 1 the demo text replaces any
            // expiry message and the notice is forced visible.
            if (SessionStore.authInfo.service.type == 1) { // demo service
                this.expireNoticeView.setVisibility(View.VISIBLE);
                this.expireNoticeView.setText(this.getResources().getString(R.string.demo_service));
            }
            serviceNameView.setVisibility(View.VISIBLE);
            // Each contact field gets its text from under, which joins its two arguments and
            // Base64-decodes the result twice.
            serviceNameView.setText(under("", ""));

            resellerView.setVisibility(View.VISIBLE);
            resellerView.setText(under("", ""));

            phoneView.setVisibility(View.VISIBLE);
            phoneView.setText(under("", ""));

            websiteView.setVisibility(View.VISIBLE);
            websiteView.setText(under("", ""));

            providerIcon.setVisibility(View.VISIBLE);
            // The icon string from IconData is Base64-decoded into bytes and then into a Bitmap.
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode.
            String icon = IconData.providerIcon();
            byte[] iconBytes = Base64.decode(icon, Base64.DEFAULT);
            Bitmap iconBitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);
            providerIcon.setImageBitmap(iconBitmap);


        }
    }



    /**
     * Inflates with no parent view, binds every view and wires logout, the option layout and the
     * stack image to this instance. noticeText, statusLayout, optionLayout and backgroundLayout
     * are static, so static code sees the views from the most recent creation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.userviewpager_loginsuccess, null);
        logoutButton = (Button) rootView.findViewById(R.id.logout);
        logoutButton.setOnClickListener(this);
        logoutButton.setOnKeyListener(this);
        buttonContainer = (LinearLayout) rootView.findViewById(R.id.b_container);
        serviceNameView = (TextView) rootView.findViewById(R.id.service_name);
        noticeText = (TextView) rootView.findViewById(R.id.sawq);
        statusLayout = (LinearLayout) rootView.findViewById(R.id.stst);

        optionLayout = (LinearLayout) rootView.findViewById(R.id.hgog);
        optionLayout.setOnClickListener(this);
        optionLayout.setOnKeyListener(this);
        providerIcon = (ImageView) rootView.findViewById(R.id.provider_icon_up);

        videoView = (VideoView) rootView.findViewById(R.id.video_view2);
        stackImage = (ImageView) rootView.findViewById(R.id.stackimage);
        stackImage.setOnClickListener(this);
        stackImage.setOnKeyListener(this);
        resellerView = (TextView) rootView.findViewById(R.id.reseller);
        usernameView = (TextView) rootView.findViewById(R.id.username);
        userStatusView = (TextView) rootView.findViewById(R.id.user_status);
        expireTimeView = (TextView) rootView.findViewById(R.id.expire_time);
        expireNoticeView = (TextView) rootView.findViewById(R.id.expire_notice);
        phoneView = (TextView) rootView.findViewById(R.id.phone);
        websiteView = (TextView) rootView.findViewById(R.id.website);
        panelOne = (LinearLayout) rootView.findViewById(R.id.mm1);
        panelTwo = (LinearLayout) rootView.findViewById(R.id.mm2);
        panelZero = (LinearLayout) rootView.findViewById(R.id.mm0);

        supportLayout = (LinearLayout) rootView.findViewById(R.id.supoption);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.hjbg);
        servicePeriodPanel = (RelativeLayout) rootView.findViewById(R.id.servie_period_panel);

        // Hides the service period panel when Settings.showServicePeriod is off.
        if (!Settings.showServicePeriod) {
            servicePeriodPanel.setVisibility(View.GONE);
        }

        // With logout disabled, the button is removed from the layout (GONE) and the service name
        // view becomes focusable instead.
        if (!Settings.logoutEnabled) {
            logoutButton.setVisibility(View.GONE);
            serviceNameView.setFocusable(true);
        }
        noticeText.setText(SopCast.loginNotice);

        // The selector builders change the activity's GradientDrawable objects in place (corner
        // radii, plus a stroke for focus selectors), so those changes show wherever the same
        // objects are drawn.
        statusLayout.setBackground(buildSimpleSelector(SopCast.statusDrawable));

        optionLayout.setBackground(buildFocusSelector(SopCast.optionDrawable));

        logoutButton.setBackground(buildFocusSelector(SopCast.logoutDrawable));

        // Uses the application context to apply the activity's stored background bitmap to this
        // page's root background.
        SopCast.setBackgroundImage(SopApplication.instance.getApplicationContext(),
                SopCast.backgroundBitmap, backgroundLayout);


        return rootView;
    }

    /**
     * Acts only when Settings.logoutEnabled is on and the button exists, and changes visibility
     * only when it differs from the request. A button hidden because logout is disabled stays
     * hidden.
     */
    public void setLogoutVisible(boolean z) {
        if (Settings.logoutEnabled && logoutButton != null && logoutButton.getVisibility() != View.VISIBLE && z) {
            logoutButton.setVisibility(View.VISIBLE);
        } else if (Settings.logoutEnabled && logoutButton != null && logoutButton.getVisibility() == View.VISIBLE && !z) {
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * Three fixed ids are handled first. The logout branch ends the process. Any other view falls
     * through and is treated as an option button and cast to Button.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        int id = v.getId();
        // The stack image looks up the numeric code of the selected option and switches to the
        // matching tab.
        if (id == R.id.stackimage) {
            selectTab(UserInfoFragment.getSelectedCode());
            return;
        } else if (id == R.id.hgog) {
            SopCast.getInstance().mainPager.setCurrentItem(Constants.PLAYER_PAGE);
            SettingFragment.playerLayoutShared.requestFocus();
            SopCast.getInstance().playerTabButton.setChecked(true);
            return;
        } else if (id == R.id.logout) {
            // Logout clears the HTTP cache, the in-memory auth state and the stored login, auth,
            // token, account and service keys, and saves prefs before posting message 83 and
            // resetting the user pages.
            CacheManager.getInstance().clear();
            SopCast.loginHelper.logout();
            AuthCache.data = null;
            SessionStore.authInfo = null;
            Prefs.remove(Constants.KEY_LOGIN_STATE);
            Prefs.remove(Constants.KEY_AUTH_DATA);
            Prefs.remove(Constants.KEY_AUTH_TOKEN);
            Prefs.remove(Constants.KEY_ACCOUNT);
            Prefs.remove(Constants.KEY_SERVICE);
            Prefs.save();
            SopCast activity = (SopCast) this.getActivity();
            SopCast.mainHandler.sendEmptyMessage(83);

            activity.mainPager.setCurrentItem(Constants.USER_PAGE);
            UserFragment userFragment = (UserFragment) activity.pagerAdapter.userFragment;
            userFragment.userInfoPage.setLogoutVisible(false);
            userFragment.pageViewPager.setCurrentItem(0);
            userFragment.loginPage.reset();
            userFragment.loginPage.messageView.setText("");
            // Each credential slot key from LoginPage.credentialKey(0 to 3) is copied into the
            // matching Settings field and passed to saveCredential with blank. The process then
            // exits with status 0.
            String blank = "";
            String value0 = LoginPage.credentialKey(0);
            Settings.accountName = value0;
            LoginPage.saveCredential(blank, value0);
            String value1 = LoginPage.credentialKey(1);
            Settings.accountPassword = value1;
            LoginPage.saveCredential(blank, value1);
            String value2 = LoginPage.credentialKey(2);
            Settings.userNamePrefix = value2;
            LoginPage.saveCredential(blank, value2);
            String value3 = LoginPage.credentialKey(3);
            Settings.accountCode = value3;
            LoginPage.saveCredential(blank, value3);
            System.exit(0);
        }
        // Key "3" of the config holds at index 1 a list of [name, url, code] entries. The loop
        // deselects every button and records the index whose name equals the clicked tag. With no
        // match the index stays 0, so the first URL is used; with several matches the last one
        // wins.
        JSONObject serviceObject;
        try {
            serviceObject = new JSONObject(ConfigStore.configJson);
            JSONArray opt = serviceObject.getJSONArray("3");
            int optLength = opt.getJSONArray(1).length();
            int selectedIndex = 0;
            for (int i = 0; i < optLength; i++) {
                String optionName = opt.getJSONArray(1).getJSONArray(i).getString(0);
                OptionStore.buttons.get(i).setSelected(false);
                if (v.getTag().equals(optionName)) {
                    selectedIndex = i;
                }
            }
            // The clicked button gets focus and the selected state after all buttons were
            // deselected above.
            Button btn = (Button) v;
            this.selectedButton = btn;
            btn.requestFocus();
            this.selectedButton.requestFocusFromTouch();
            this.selectedButton.setSelected(true);
            String urlOfSelected = OptionStore.iconUrls.get(selectedIndex);
            selectedUrl = urlOfSelected;
            SopCast.refreshOptionState(SopCast.getInstance());
            // For an active account ("1") the icon load is attempted on every click, and
            // loadSelectedIcon itself loads only once. State "0" also needs loadFlag "0". Other
            // states skip both the load and hiding sdw.
            if (SopCast.accountState.equals("1")) {
                getInstance().loadSelectedIcon();
                SopCast.getInstance().sdw.setVisibility(View.GONE);
            }
            if (SopCast.accountState.equals("0")) {
                if (loadFlag.equals("0")) {
                    getInstance().loadSelectedIcon();
                }
                SopCast.getInstance().sdw.setVisibility(View.GONE);
            }
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View v, int key, KeyEvent event) {
        // Right is blocked on logout and on the stack image. On the last option button, the key-up
        // clicks it once per run of presses (guarded by clickedFlag) and returns false, while the
        // key-down is consumed.
        if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (logoutButton.hasFocus()) {
                return true;
            }
            if (stackImage.hasFocus()) {
                return true;
            }
            if (lastOptionButton.hasFocus()) {
                radioFlag = "0";
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (clickedFlag.equals("0")) {
                        ((Button) v).performClick();
                        clickedFlag = "1";
                    }
                } else {
                    return true;
                }
                return false;
            }
        }
        // Left on the currently selected option alternates: the first key-up clicks it, the next
        // moves focus to the player tab. radioFlag tracks which one comes next.
        if (key == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (buttonContainer.hasFocus() && v.getTag().equals(selectedTag)) {
                clickedFlag = "0";
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (radioFlag.equals("0")) {
                        ((Button) v).performClick();
                        radioFlag = "1";
                    } else {
                        final RadioButton playerTab = SopCast.getInstance().playerTabButton;
                        playerTab.requestFocus();
                        playerTab.requestFocusFromTouch();
                    }
                } else {
                    return true;
                }
                return false;
            }
            // From the stack image, left always goes to the player tab.
            if (stackImage.hasFocus()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    final RadioButton playerTab = SopCast.getInstance().playerTabButton;
                    playerTab.requestFocus();
                    playerTab.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            // From logout or the option layout, left is swallowed for a disabled account ("0").
            // Otherwise it moves focus to the option layout or the selected button.
            if (logoutButton.hasFocus()) {
                if (!SopCast.accountState.equals("0")) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        optionLayout.requestFocus();
                        optionLayout.requestFocusFromTouch();
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            }
            if (optionLayout.hasFocus()) {
                if (!SopCast.accountState.equals("0")) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        selectedButton.requestFocus();
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            }
        }
        // Down from the selected button stores the key's view as selectedButton and focuses the
        // stack image. For a disabled account, down from logout or the option layout goes nowhere.
        if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (selectedButton.hasFocus()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    selectedButton = (Button) v;
                    stackImage.requestFocus();
                    stackImage.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            if (logoutButton.hasFocus()) {
                if (!SopCast.accountState.equals("0")) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        selectedButton.requestFocus();
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            }
            if (optionLayout.hasFocus()) {
                if (!SopCast.accountState.equals("0")) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        selectedButton.requestFocus();
                        return true;
                    }
                    return true;
                } else {
                    return true;
                }
            }
            if (stackImage.hasFocus()) {
                return true;
            }
        }
        // Up from the button row goes to the option layout, and up from the stack image returns to
        // selectedButton. Logout and the option layout block up.
        if (key == KeyEvent.KEYCODE_DPAD_UP) {
            if (buttonContainer.hasFocus()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    optionLayout.requestFocus();
                    optionLayout.requestFocusFromTouch();
                    return true;
                }
                return true;
            }
            if (logoutButton.hasFocus()) {
                return true;
            }
            if (optionLayout.hasFocus()) {
                return true;
            }
            if (stackImage.hasFocus()) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    selectedButton.requestFocus();
                    return true;
                }
                return true;
            }
        }
        // Any key-up that gets here while the button row has focus resets both flags and clicks
        // that button. Examples are right or left between buttons that are not the edge cases
        // above, so moving along the row selects as it goes.
        if (event.getAction() == KeyEvent.ACTION_UP && buttonContainer.hasFocus()) {
            clickedFlag = "0";
            radioFlag = "0";
            ((Button) v).performClick();
        }
        return false;
    }


    /**
     * Joins the two parts before decoding, so a value split across both arguments is decoded as
     * one string.
     */
    public static String under(String str, String str2) {
        return decodeTwice(str.concat(str2));
    }

    // Base64-decodes the input, then Base64-decodes the result again
    public static String decodeTwice(String str) {
        // The first decode's bytes are read as text in the platform default charset and must
        // themselves be Base64. Base64.decode throws IllegalArgumentException on malformed input.
        byte[] decodeBytes = Base64.decode(str, Base64.DEFAULT);
        byte[] decodeBytes2 = Base64.decode(new String(decodeBytes), Base64.DEFAULT);
        return new String(decodeBytes2);
    }


    /**
     * Reaches the instance through the activity's pager adapter rather than through this, so
     * static helpers act on whichever page the UserFragment currently holds.
     */
    public static UserInfoFragment getInstance() {
        return ((UserFragment) SopCast.getInstance().pagerAdapter.userFragment).userInfoPage;
    }

    /**
     * Copies the saved credentials into Settings only when a non-empty account is saved. Otherwise
     * the Settings fields keep their current values.
     */
    public static void restoreSession() {
        String account = LoginPage.savedAccount();
        if (account != null && !"".equals(account)) {
            Settings.accountName = LoginPage.savedAccount();
            Settings.accountPassword = LoginPage.savedPassword();
            Settings.userNamePrefix = LoginPage.savedPrefix();
            Settings.accountCode = LoginPage.savedCode();
        }
    }


    /**
     * Changes the passed drawable: radius 200 on every corner (eight values, an x/y pair per
     * corner) and a 3 px white stroke, used when focused or selected. Other states use a new dark
     * fill. StateListDrawable picks the first matching entry, so the empty catch-all state must be
     * added last.
     */
    public static StateListDrawable buildFocusSelector(GradientDrawable drawable) {
        StateListDrawable selector = new StateListDrawable();
        drawable.setCornerRadii(new float[]{200f,200f,200f,200f,200f,200f,200f,200f});
        drawable.setStroke(3,Color.parseColor("#FFFFFF"));
        selector.addState(new int[]{android.R.attr.state_focused},drawable);
        selector.addState(new int[]{android.R.attr.state_selected},drawable);
        GradientDrawable grad = new GradientDrawable();
        grad.setColor(Color.parseColor("#37474F"));
        grad.setCornerRadii(new float[]{200f,200f,200f,200f,200f,200f,200f,200f});
        selector.addState(new int[]{},grad);
        return selector;
    }


    /**
     * Expects config key "3" shaped as [[title], [[name, url, code], ...]]. It adds a title view,
     * then one button per entry inside a horizontal scroll row. OptionStore.buttons and iconUrls
     * are filled by index, so their positions follow the JSON order that onClick and
     * getSelectedCode rely on. A JSONException stops the build and is only printed.
     */
    public static void buildOptionButtons(UserInfoFragment fragment, LinearLayout linearLayout) {
        Context context = fragment.getContext();
        int it;
        JSONArray options;

        try {
            String jsonString = ConfigStore.configJson;

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            final LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);


            JSONObject opt = new JSONObject(jsonString);
            options = opt.getJSONArray("3");
            int length = options.getJSONArray(1).length();

            LinearLayout buttonRow = new LinearLayout(context);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);

            // The row and the scroll view are not focusable, so D-pad focus lands only on the
            // buttons.
            buttonRow.setFocusable(false);
            buttonRow.setFocusableInTouchMode(false);
            buttonRow.setClickable(false);
            linearLayout.setClickable(false);

            TextView textView = new TextView(context);
            textView.setText(options.getJSONArray(0).getString(0));
            textView.setTextColor(Color.parseColor("#FFFFFF"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.00f);
            linearLayout.addView(textView, btnLp);

            for (it = 0; it < length; it++) {

                String name = options.getJSONArray(1).getJSONArray(it).getString(0);
                String url = options.getJSONArray(1).getJSONArray(it).getString(1);

                Button optionButton = new Button(context, null, android.R.attr.insetBottom);
                optionButton.setText(name);
                optionButton.setTag(name);

                // Every button's selector wraps the same optionButtonDrawable object, so all
                // buttons share one focused drawable.
                GradientDrawable buttonDrawable = SopCast.optionButtonDrawable;
                optionButton.setBackground(buildButtonSelector(buttonDrawable));
                optionButton.setPadding(32, 8, 32, 8);

                optionButton.setTextColor(Color.parseColor("#FFFFFF"));

                optionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.00f);


                // btnLp is one object shared by the title and all buttons, so the 8 px end margin
                // set here applies to each of them.
                btnLp.setMarginEnd(8);
                optionButton.setFocusable(true);
                optionButton.setClickable(true);



                // Listeners are the instance from getInstance(), not the fragment argument, so key
                // and click handling use that page's fields.
                optionButton.setOnClickListener(getInstance());
                optionButton.setOnKeyListener(getInstance());


                if (it != length) {
                    getInstance().lastOptionButton = optionButton;
                }
                buttonRow.addView(optionButton, btnLp);
                OptionStore.buttons.add(it, optionButton);
                OptionStore.iconUrls.add(it, url);
            }

            horizontalScrollView.setFocusable(false);
            horizontalScrollView.setFocusableInTouchMode(false);
            horizontalScrollView.setHorizontalScrollBarEnabled(false);
            horizontalScrollView.setClickable(false);
            horizontalScrollView.addView(buttonRow, lp);

            linearLayout.addView(horizontalScrollView, lp);


        } catch (JSONException throwable) {
            throwable.printStackTrace();
        }
    }




    /**
     * A single catch-all state with rounded corners, so the look does not change with focus or
     * selection.
     */
    public static StateListDrawable buildSimpleSelector(GradientDrawable drawable) {
        StateListDrawable selector = new StateListDrawable();
        float[] corners = new float[]{200f,200f,200f,200f,200f,200f,200f,200f};
        drawable.setCornerRadii(corners);
        selector.addState(new int[]{},drawable);
        return selector;
    }

    /**
     * Focused shows the passed drawable, selected or checked shows a blue fill, and neither
     * focused nor selected shows a grey fill with a light stroke. Entries are matched in order, so
     * a button that is both focused and selected shows the focused drawable.
     */
    public static StateListDrawable buildButtonSelector(GradientDrawable drawable) {
        StateListDrawable selector = new StateListDrawable();
        float[] corners = new float[]{200f,200f,200f,200f,200f,200f,200f,200f};
        drawable.setCornerRadii(corners);
        selector.addState(new int[]{android.R.attr.state_focused},drawable);
        GradientDrawable grad = new GradientDrawable();
        grad.setColor(Color.parseColor("#1E88E5"));
        grad.setCornerRadii(corners);
        selector.addState(new int[]{android.R.attr.state_selected},grad);
        selector.addState(new int[]{android.R.attr.state_checked},grad);
        GradientDrawable strokeDrawable = new GradientDrawable();
        strokeDrawable.setColor(Color.parseColor("#37474F"));
        strokeDrawable.setCornerRadii(corners);
        strokeDrawable.setStroke(3,Color.parseColor("#90A4AE"));
        selector.addState(new int[]{-android.R.attr.state_focused,-android.R.attr.state_selected},strokeDrawable);
        return selector;
    }



    /**
     * Reads key "2" as two arrays whose first strings are a notice and a second line. Views are
     * added and panelZero shown only when the second line is non-empty. Any exception is printed
     * and ignored.
     */
    public static void addInfoViews(Context context, String json, LinearLayout firstLayout, LinearLayout secondLayout) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("2");
            // This local noticeText hides the static field of the same name. Only the local string
            // is used here.
            String noticeText = array.getJSONArray(0).getString(0);
            String secondLine = array.getJSONArray(1).getString(0);
            LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            TextView tv1 = new TextView(context);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f);
            tv1.setTypeface(tv1.getTypeface(), Typeface.BOLD);
            tv1.setTextColor(Color.parseColor("#FFD54F"));
            tv1.setLayoutParams(tvparams);
            tv1.setMaxLines(2);
            tv1.setGravity(Gravity.CENTER);

            TextView tv2 = new TextView(context);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.00f);
            tv2.setTypeface(tv2.getTypeface(), Typeface.BOLD);
            tv2.setTextColor(Color.parseColor("#FFFFFF"));
            tv2.setLayoutParams(tvparams);
            tv2.setMaxLines(1);
            tv2.setSingleLine(true);
            // A marquee scrolls only while the view is selected, hence setSelected(true) below. A
            // repeat limit of -1 repeats forever, and the width is capped at 500 px.
            tv2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv2.setMarqueeRepeatLimit(-1);
            tv2.setHorizontallyScrolling(true);
            tv2.setFreezesText(true);
            tv2.setSelected(true);
            tv2.setMaxWidth(500);
            tv2.setGravity(Gravity.CENTER);

            if (!secondLine.equals("")) {
                tv1.setText(noticeText);
                firstLayout.addView(tv1, tvparams);
                tv2.setText(secondLine);
                secondLayout.addView(tv2, tvparams);
                getInstance().panelZero.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Returns the third element (code) of the entry whose name equals selectedButton's tag. It
     * returns 0 when nothing matches or when any exception occurs, such as a missing key.
     */
    public static int getSelectedCode() {
        try {
            String jsonString = ConfigStore.configJson;
            JSONObject opt = new JSONObject(jsonString);
            JSONArray options = opt.getJSONArray("3");
            int optlen = options.getJSONArray(1).length();
            for (int i = 0; i < optlen; i++) {
                String name = options.getJSONArray(1).getJSONArray(i).getString(0);
                if (name.equals(getInstance().selectedButton.getTag())) {
                    return options.getJSONArray(1).getJSONArray(i).getInt(2);
                }
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return 0;
    }

    /**
     * Code 0 and any code other than 1 or 2 do nothing. Code 1 checks the options tab and focuses
     * OptionsPanel.focusTarget; code 2 does the same with the proxy tab and
     * ProxyPanel.focusTarget. For example, an entry [name, url, 2] opens the proxy tab.
     */
    public static void selectTab(int code) {
        SopCast activity = SopCast.getInstance();
        if (code == 0) {
            return;
        }
        if (code == 1) {
            final RadioButton optionsTab = activity.optionsTabButton;
            optionsTab.requestFocus();
            optionsTab.setChecked(true);
            OptionsPanel.focusTarget.requestFocusFromTouch();
        }
        if (code == 2) {
            final RadioButton proxyTab = activity.proxyTabButton;
            proxyTab.requestFocus();
            proxyTab.setChecked(true);
            ProxyPanel.focusTarget.requestFocusFromTouch();
        }
    }

    /**
     * Loads the bitmap for selectedUrl synchronously at most once, guarded by imageLoaded. Later
     * clicks on other options do not change the image.
     */
    public void loadSelectedIcon() {
        if (imageLoaded.equals("0")) {
            imageLoaded = "1";
            Bitmap icon = ImageDecoder.loadBitmap(selectedUrl);
            stackImage.setImageBitmap(icon);
        }
    }

    /**
     * Builds request params from ConfigStore's session store and runs a RequestTask on a new
     * thread on each call. Repeated calls start separate requests.
     */
    public void startRequest() {
        Runnable task;
        SessionStore sessionStore = ConfigStore.sessionStore;
        HttpParams rqParams = SessionStore.buildRequestParams(sessionStore);
        task = new RequestTask(sessionStore, rqParams);
        new Thread(task).start();
    }


}
