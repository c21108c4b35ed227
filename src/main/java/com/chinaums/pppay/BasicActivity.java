package com.chinaums.pppay;

import android.app.Activity;
import android.os.Bundle;

import com.chinaums.pppay.app.AppManager;
import com.chinaums.pppay.model.CouponItemInfo;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.SeedItemInfo;
import com.chinaums.pppay.model.SettingsControlInfo;

import java.util.ArrayList;

/**
 * Base of the plug-in's pages. It starts the plug-in's managers, keeps the stack of open pages and holds the
 * state one payment shares between its pages: the caller's arguments (set by WelcomeActivity), the login's
 * settings, the card lists and the default pay card.
 * Several pages read the same shared value under another name; those names are refreshed from the shared
 * value each time a page is created or resumed (see loadSharedState).
 */
public class BasicActivity extends Activity {
	/** the open pages of the plug-in, the top one last */
	public static ArrayList<Activity> activityStack = new ArrayList<Activity>();

	// the caller's pay arguments
	public static String payMode = "1";
	public static String payType = "1";
	public static String startMode = "1";
	public static String payChannel = "";
	public static String statusCode = "";
	public static String tempStatus = "";
	public static String orderMode = "";
	public static String merchantOrderId = "";
	public static String mobileId = "";
	public static String agentMID = "";
	public static String agentMid = "";
	public static boolean isBindCard = false;
	public static boolean isQuickPay = false;
	public static String nanFlag;
	public static String terminalType;
	public static String pluginType = "";
	/** the pay medium filter of the cards the caller allows */
	public static String filter = "";
	public static String cardFilter = "";
	public static String filterCode = "";
	public static String payFilter = "";
	public static String H = "";
	/** the filter of the cards the caller allows to bind */
	public static String bindCardFilter = "";
	public static String G = "";

	// the login's settings and amounts
	public static SettingsControlInfo settings;
	public static String withoutPinAmt = "";
	public static String withoutPinAmtCache = "";
	public static String passwordLessAmt = "";
	public static String passLessAmt = "";
	public static String merchantType = "";

	// the cards
	public static boolean hasCardList = false;
	public static ArrayList<SeedItemInfo> cardList;
	public static ArrayList<SeedItemInfo> cachedCardList;
	public static ArrayList<SeedItemInfo> tempCardList;
	public static ArrayList<SeedItemInfo> quickPayCardList;
	public static ArrayList<SeedItemInfo> bindCardList;
	public static boolean useTempPayInfo = false;
	public static DefaultPayInfo defaultPayInfo;
	public static DefaultPayInfo quickPayDefaultPayInfo;
	public static DefaultPayInfo payInfoCache;

	public static DefaultPayInfo bindCardInfo;
	public static ArrayList<SeedItemInfo> cardListInfo;
	/** the token login of the scan-code entry has run */
	public static boolean tokenRequested = false;
	public static boolean isBackToLaunch = false;
	/** bind without storing the cards on the phone */
	public static boolean localMode = false;
	/** report the bind result by broadcast too */
	public static boolean broadcastMode = false;
	public static boolean quickBindMode = false;
	/** keep the stored card list when a pay code is fetched */
	public static boolean skipCardInfoUpdate = false;

	// coupons of the user (the pay-code page fetches them)
	public static ArrayList<CouponItemInfo> enableCoupons = new ArrayList<CouponItemInfo>();
	public static ArrayList<CouponItemInfo> usedCoupons = new ArrayList<CouponItemInfo>();
	public static ArrayList<CouponItemInfo> expiredCoupons = new ArrayList<CouponItemInfo>();
	/** the coupon chosen on the coupon page for the pay-code page (a row of enableCoupons), -1 none */
	public static int selectedPosition = -1;
	public static boolean selectionChanged = false;

	// the shared values under the names some pages read them by
	protected SettingsControlInfo payConfig;
	protected SettingsControlInfo pluginConfig;
	protected SettingsControlInfo featureConfig;
	protected ArrayList<SeedItemInfo> seedItems;
	protected ArrayList<SeedItemInfo> cachedSeedItems;
	protected ArrayList<SeedItemInfo> posCardList;
	protected ArrayList<SeedItemInfo> payCardList;
	protected ArrayList<Activity> activityList = activityStack;
	protected ArrayList<SeedItemInfo> seedItemList;
	protected ArrayList<CouponItemInfo> availableCoupons;
	protected int selectedIndex = 0;
	protected CouponAdapter couponAdapter;
	protected DefaultPayInfo currentPayInfo;
	protected boolean useTempInfo;
	protected boolean sessionMode;
	protected String merchantId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.init(this);
		if (!activityStack.contains(this)) {
			activityStack.add(this);
		}
		loadSharedState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadSharedState();
		refreshList();
	}

	/** redraws a page's list after the shared state was reloaded; pages with a list override it */
	protected void refreshList() {
	}

	/** redraws a page's coupon display after the coupon lists changed */
	protected void refreshCouponView() {
		refreshList();
	}

	/** a validity period "yyyy.MM.dd-yyyy.MM.dd" from two yyyyMMddHHmmss times */
	protected String formatValidPeriod(String beginTime, String endTime) {
		return datePart(beginTime) + "-" + datePart(endTime);
	}

	private static String datePart(String time) {
		if (time == null || time.length() < 8) {
			return time == null ? "" : time;
		}
		return time.substring(0, 4) + "." + time.substring(4, 6) + "." + time.substring(6, 8);
	}

	@Override
	protected void onDestroy() {
		activityStack.remove(this);
		super.onDestroy();
	}

	private void loadSharedState() {
		filter = cardFilter = filterCode = payFilter = H = notNull(WelcomeActivity.specifiedPaymentMedium);
		bindCardFilter = G = notNull(WelcomeActivity.specifiedAdditionMode);
		agentMid = notNull(WelcomeActivity.agentMerchantId);
		if (Common_isBlank(agentMID)) {
			agentMID = agentMid;
		}
		startMode = payType = payMode;
		payConfig = pluginConfig = featureConfig = settings;
		seedItems = bindCardList;
		cachedSeedItems = cachedCardList;
		posCardList = cardList;
		payCardList = quickPayCardList;
		currentPayInfo = quickPayDefaultPayInfo;
		seedItemList = quickPayCardList;
		availableCoupons = enableCoupons;
		useTempInfo = useTempPayInfo;
		sessionMode = useTempPayInfo;
		merchantId = notNull(WelcomeActivity.merchantId);
	}

	private static boolean Common_isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String notNull(String s) {
		return s == null ? "" : s;
	}
}
