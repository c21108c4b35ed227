/*
 * Answers a POS reader's commands over Android host card emulation, moving through a payment flow
 * kept as states 1 to 8 in a StateMachine. onCreate builds the machine, restores the state saved
 * in CardInfoStore, installs a listener that saves states after transitions, and loads the AID key
 * list from MposLib. processCommandApdu turns each command into uppercase hex and matches it as a
 * select, challenge, authenticate, decrypt, read-record or update command. Helpers produce 8-digit
 * session codes, check 3DES-encrypted replies against them, and fire triggers to advance the
 * state. The machine, seedPending and seedStatus are static and shared with other classes through
 * resetState and setSeedPending, and onCreate must run before any command is handled.
 */
package com.chinaums.pppay.service;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.chinaums.mpos.net.MposLib;
import com.chinaums.pppay.ActivityNFCPay;
import com.chinaums.pppay.BasicActivity;
import com.chinaums.pppay.DialogPayActivity;
import com.chinaums.pppay.DisplayViewPayActivity;
import com.chinaums.pppay.EnvironmentConfig;
import com.chinaums.pppay.R;
import com.chinaums.pppay.SeedDueIdentifyActivity;
import com.chinaums.pppay.storage.CardInfoStore;
import com.chinaums.pppay.storage.PayDefaults;
import com.chinaums.pppay.storage.PayInfoCoder;
import com.chinaums.pppay.crypto.DesUtil;
import com.chinaums.pppay.statemachine.PayStatusCode;
import com.chinaums.pppay.statemachine.PayStatusCode.StatusEvent;
import com.chinaums.pppay.statemachine.StateMachine;
import com.chinaums.pppay.statemachine.Trigger;
import com.chinaums.pppay.model.AidInfo;
import com.chinaums.pppay.model.DefaultPayInfo;
import com.chinaums.pppay.model.PosInfo;
import com.chinaums.pppay.model.UserPayItemInfo;
import com.chinaums.pppay.util.Common;
import com.chinaums.pppay.util.JsonUtil;
import com.chinaums.pppay.util.StringUtil;
import com.chinaums.pppay.util.TPOSCommand;
import com.chinaums.pppay.util.VibratorUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Host card emulation needs API 19, so the class is limited to that level; the system calls
 * processCommandApdu once for each command APDU from the reader.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class CardService extends HostApduService {

	// 读取种子流程使用的AID
	private static final String AID_ID = "A00000068300000102";
	/**
	 * Set to 0 after decryptPayload accepts a reply and to 1 after handleSeedReadCommand accepts
	 * one; it is public static and only written here.
	 */
	public static int seedStatus;
	/**
	 * Static and package-visible so that resetState can reach it without an instance; each
	 * onCreate replaces it with a newly built machine.
	 */
	static StateMachine stateMachine;
	/**
	 * The complete select command, built once at class load, which processCommandApdu compares
	 * byte for byte with the incoming APDU; hexToBytes must therefore be static.
	 */
	private static final byte[] selectAidApdu = TPOSCommand
			.createSelectAPDU(hexToBytes("46313336373135343935"));
	// NFC状态码
	private static final byte[] statusSuccess = hexToBytes("9000");
	/**
	 * Returned instead of 9000 on the paths that also open or signal payment screens.
	 */
	private static final byte[] statusSuccessAlt = hexToBytes("9001"); // 特殊标识

	/**
	 * Sent when a read-record finds no stored pay data.
	 */
	private static final byte[] statusRecordNotFound = hexToBytes("6A83"); // 找不到记录
	/**
	 * Sent when the special AID is selected while the machine is still in state 1.
	 */
	private static final byte[] statusNoSpace = hexToBytes("6A84"); // 存储器不足
	/**
	 * Sent for short commands, failed decodes and human-readable GBK error text.
	 */
	private static final byte[] statusConditionsNotMet = hexToBytes("6A85");
	/**
	 * Sent when the special AID arrives in state 7 before any pay data was stored.
	 */
	private static final byte[] statusWrongParams = hexToBytes("6A86"); // 参数不正确
	/**
	 * The fallback reply when no branch of processCommandApdu matches.
	 */
	private static final byte[] statusNoError = hexToBytes("0000");
	/**
	 * Every failure in the two decryption paths returns this status with no data.
	 */
	private static final byte[] statusAuthFailed = hexToBytes("6300"); // 校验失败

	/**
	 * Each trigger moves the machine only between the state pairs registered in onCreate; for
	 * example selectTrigger leads from 3, 4, 6 or 8 back to 1, and readyTrigger only from 1 to 5.
	 */
	protected final Trigger selectTrigger = new Trigger();
	protected final Trigger seedTrigger = new Trigger();
	protected final Trigger keyTrigger = new Trigger();
	protected final Trigger payTrigger = new Trigger();
	protected final Trigger readyTrigger = new Trigger();
	protected final Trigger quickPayTrigger = new Trigger();
	protected final Trigger completeTrigger = new Trigger();
	protected final Trigger seedReadTrigger = new Trigger();
	protected final Trigger cancelTrigger = new Trigger();

	/**
	 * Becomes true once pay data has been built and stored during the update command in state 6;
	 * the state-7 special-AID select and the state-8 read record both check it, and resetSession
	 * clears it.
	 */
	private static Boolean seedPending = false; // 种子同步标识
	private final String cipherAlgorithm = "3DES";
	/**
	 * Holds the 8-digit code last sent to the reader; decrypted replies must start with (or equal)
	 * it, and while it is empty every such check fails.
	 */
	private String sessionCode = "";
	/**
	 * Key id sent in the latest AID session reply; decryptPayload only looks up a key when the
	 * command's P2 equals this id.
	 */
	private String currentKeyId = "";
	/**
	 * Filled in onCreate from the semicolon-separated AID configuration; the AID, key id and
	 * public key lookups all scan it in order.
	 */
	private ArrayList<AidInfo> aidList = new ArrayList<AidInfo>();

	/**
	 * Set after the second interaction command in state 8; together with seedPending it lets the
	 * next read record release the stored pay data.
	 */
	private Boolean awaitingPassword = false;

	/**
	 * 重新设置状态机，回到初始状态
	 */
	public static void resetState() {
		// Fires a current-to-1 event straight on the dispatcher instead of a trigger, so it works
		// from any state; the listener then performs the move to state 1 and saves it. Before
		// onCreate has built the machine it does nothing.
		if (null != stateMachine) {
			PayStatusCode cur = stateMachine.getState();
			PayStatusCode newbie = new PayStatusCode(1);
			StatusEvent event = new StatusEvent(cur.getValue(),newbie.getValue(), null);
			stateMachine.dispatcher.fire(event); // 触发跳转
		}
	}

	/**
	 * Saves the state number so that a restarted service resumes at the same step.
	 */
	private void handleState(int stateValue) {
		CardInfoStore.saveState(getApplicationContext(), stateValue);
	}

	//标记位用于，判断是否在这次通讯中成功存储了种子信息
	public static void setSeedPending(Boolean value){
		// Lets other classes report whether pay data was stored during this exchange.
		seedPending = value;
	}

	/**
	 * Reads two hex digits per byte, high nibble first; for example "6A83" gives {0x6A, 0x83}. An
	 * odd length throws before anything is allocated.
	 */
	public static byte[] hexToBytes(String s) throws IllegalArgumentException {
		int len = s.length();
		if (len % 2 == 1)
			throw new IllegalArgumentException(
					"Hex string must have even number of characters");
		byte[] data = new byte[len / 2]; // Allocate 1 byte per 2 hex characters
		for (int i = 0; i < len; i += 2) {
			// Convert each character into a integer (base-16), then shift into a byte
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	/**
	 * 解析报文数据包 解密报文数据
	 */
	private byte[] decryptPayload(String payload, String keyId) {
		// The command hex is CLA INS P1 P2 (8 characters), then a 2-character Lc, then Lc bytes of
		// ciphertext. For example, "002800F2" + "10" + 32 hex digits gives Lc 16 and ciphertext at
		// characters 10 to 42. Anything shorter is refused with 6300.
		if (payload.length() < 10) {
			return concatBytes("".getBytes(), statusAuthFailed);
		}
		String enLengthStr = payload.substring(8, 10); // 报文长度
		int enLength = Integer.valueOf(enLengthStr, 16); // 十六进制转整数
		// Stops the substring from running past the end when Lc claims more bytes than were
		// received.
		if (10 + enLength * 2 > payload.length()) {
			return concatBytes("".getBytes(), statusAuthFailed);
		}
		String enContentStr = payload.substring(10, 10 + enLength * 2); // 报文内容部分字符串

		byte[] enContent = hexToBytes(enContentStr);
		String keyValue = null;
		// The key source depends on the state: in 5 it comes from the keyId passed as P2, and in 7
		// it is the public key with id "F2".
		PayStatusCode state = stateMachine.getState();
		if (state.getValue() == 5) {
			// 查找keyId是否为终端密钥
			if(!Common.isNullOrEmpty(keyId)){
				// Only the key named in the latest AID session reply is accepted; any other P2
				// leaves keyValue null and leads to 6300.
				if (currentKeyId.equals(keyId)) {
					Iterator<AidInfo> iter = aidList.iterator();
					while (iter.hasNext()) {
						AidInfo aidInfo = iter.next();
						// Within each entry the terminal key id is tested before the public key
						// id, and the first entry that matches either one wins.
						if (!Common.isNullOrEmpty(aidInfo.KeyId) && keyId.equals(aidInfo.KeyId)) {
							// 终端密钥
							keyValue = aidInfo.KeyValue;
							break;
						}
						// keyId为公钥
						if (!Common.isNullOrEmpty(aidInfo.PublicKeyId)
								&& keyId.equals(aidInfo.PublicKeyId)) {
							keyValue = aidInfo.PublicKeyValue;
							break;
						}
					}
				}
			}
			if (!Common.isNullOrEmpty(keyValue)) {
				try {
					byte[] deBytes = DesUtil.decrypt(enContent,hexToBytes(keyValue));
					// The plaintext is decoded as UTF-8 and trimmed, which drops padding bytes at
					// or below space. Its first 8 characters must equal sessionCode and the rest
					// is sent back to the reader. Plaintext shorter than 8 characters makes
					// substring throw, and the catch leads to 6300.
					String result = new String(deBytes, "UTF-8").trim();
					int dataLength = result.length();
					String resultSessionCode = result.substring(0, 8);
					String resultTxData = result.substring(8, dataLength);
					if(!Common.isNullOrEmpty(sessionCode)){
						if(resultSessionCode.equals(sessionCode)){
							// Moves the machine from 5 to 6, so the next read record is handled as
							// the first interaction.
							quickPayTrigger.fire(null);// 快速模式报文交互完成
							byte[] resp = (resultTxData).getBytes();
							seedStatus = 0;
							return concatBytes(resp, statusSuccess);
						}
					}

				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		} else if (state.getValue() == 7) {
			// 取公钥id
			keyValue = findPublicKeyValue("F2");
			if (!Common.isNullOrEmpty(keyValue)) {
				try {
					byte[] deBytes = DesUtil.decrypt(enContent,hexToBytes(keyValue));
					String result = new String(deBytes, "UTF-8").trim();
					int dataLength = result.length();
					String resultSessionCode = result.substring(0, 8);
					String resultTxData = result.substring(8, dataLength);
					if(!Common.isNullOrEmpty(sessionCode)){
						if(resultSessionCode.equals(sessionCode)){
							// Moves the machine from 7 to 8, so the following read record produces
							// the password and second-interaction reply.
							seedReadTrigger.fire(null);// 读取种子完成交互
							byte[] resp = (resultTxData).getBytes();
							seedStatus = 0;
							return concatBytes(resp, statusSuccess);
						}
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}
		}
		return concatBytes("".getBytes(), statusAuthFailed);
	}

	/**
	 * Arrays.copyOf extends the first array with zeros to the total length, and each further array
	 * is then copied in after it. For example, an empty array plus {0x90, 0x00} gives {0x90,
	 * 0x00}.
	 */
	private static byte[] concatBytes(byte[] one, byte[]... others) {
		int len = one.length;
		for (int i = 0; i <= others.length - 1; i++) {
			len += others[i].length;
		}
		byte[] res = Arrays.copyOf(one, len);
		int distPos = one.length;
		for (byte[] other : others) {
			System.arraycopy(other, 0, res, distPos, other.length);
			distPos += other.length;
		}
		return res;
	}

	/**
	 * 生成8位迭代数，根据aid值查找对应的Key或公钥
	 */
	private String buildAidSession(String aid) {
		// Returns "" when the aid is empty or no entry answers it, and processCommandApdu then
		// goes on to instruction matching. A match returns text such as "12345678_3DES_K1" and, as
		// side effects, sets sessionCode and currentKeyId.
		String sessionKey = "";
		if (!Common.isNullOrEmpty(aid)) {
			Iterator<AidInfo> aidIterator = aidList.iterator();
			while (aidIterator.hasNext()) {
				AidInfo aidInfo = aidIterator.next();
				if (aid.equals(aidInfo.AID)) {
					// 终端密钥的报文回传格式为：迭代数_密钥类型(3DES)_密钥编号
					// 公钥的报文回传格式为：迭代数_密钥类型(3DES)_公钥编号
					sessionCode = StringUtil.randomCodeNum(8).toString();
					// An entry with a terminal key id takes priority. A public-key entry is used
					// only when its isDefault is "0"; otherwise the scan moves to the next entry
					// with the same AID, and sessionCode has already been regenerated.
					if (!Common.isNullOrEmpty(aidInfo.KeyId)) {
						// 返回终端密钥
						sessionKey = sessionCode + "_" + cipherAlgorithm + "_" + aidInfo.KeyId;
						currentKeyId = aidInfo.KeyId;
						break;
					} else if (!Common.isNullOrEmpty(aidInfo.PublicKeyId)&& !Common.isNullOrEmpty(aidInfo.isDefault)) {
						// 返回公钥
						if ("0".equals(aidInfo.isDefault)) {
							sessionKey = sessionCode + "_" + cipherAlgorithm + "_" + aidInfo.PublicKeyId;
							currentKeyId = aidInfo.PublicKeyId;
							break;
						}
						continue;
					}
				}
			}
		}
		return sessionKey;
	}

	// 保存当前交互迭代数
	private byte[] generateRandomCode() {
		// 生成8位随机数
		sessionCode = StringUtil.randomCodeNum(8).toString();
		return concatBytes(sessionCode.getBytes(), statusSuccess);
	}

	private String findPublicKeyValue(String pubKeyId) {
		// Returns "" when the id is empty or not found; decryptPayload treats that as having no
		// key and replies 6300.
		String keyValue = "";
		if (!Common.isNullOrEmpty(pubKeyId)) {
			Iterator<AidInfo> iter = aidList.iterator();
			while (iter.hasNext()) {
				AidInfo aidInfo = iter.next();
				if (!Common.isNullOrEmpty(aidInfo.PublicKeyId)
						&& pubKeyId.equals(aidInfo.PublicKeyId)) {
					keyValue = aidInfo.PublicKeyValue;
					break;
				}
			}
		}
		return keyValue;
	}

	/**
	 * Sends the broadcast only when isDialogPayTop is true; otherwise it does nothing.
	 */
	private void sendDialogBroadcast(){
		// 判断APP是否在后台
		if (!isDialogPayTop()) {

		} else {
			Intent dialogIntent = new Intent(DialogPayActivity.ACTION_CARD_SERVICE);
			sendBroadcast(dialogIntent);
		}
	}

	// 活动栈为空或支付对话框位于栈顶
	private static boolean isDialogPayTop(){
		// An empty activity stack counts as the app being in the background with no screen in the
		// way, so the dialog may be signalled or started.
		if(BasicActivity.activityStack.isEmpty()){
			return true;
		}
		// The last element of BasicActivity.activityStack is treated as the foreground activity,
		// and its class name is compared.
		String topActivityName = BasicActivity.activityStack.get(BasicActivity.activityStack.size()-1).getClass().getName().trim();
		String className = DialogPayActivity.class.getName().trim();
		if(className.equals(topActivityName)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Uses the same CLA/INS/P1/P2/Lc framing as decryptPayload. Here the whole trimmed plaintext
	 * must equal sessionCode, and the key is fixed instead of looked up in aidList.
	 */
	private byte[] handleSeedReadCommand(String commString){
		if (commString.length() < 10) {
			return concatBytes(("").getBytes(), statusAuthFailed);
		}
		String enLength = commString.substring(8, 10);
		int lengthEn = Integer.valueOf(enLength, 16);
		if (10 + lengthEn * 2 > commString.length()) {
			return concatBytes(("").getBytes(), statusAuthFailed);
		}
		String content = commString.substring(10, 10 + lengthEn * 2);
		byte[] enConByte = hexToBytes(content);
		try {
			// The key bytes are the platform-default encoding of this literal, so no AID lookup or
			// P2 is involved.
			byte[] deByte = DesUtil.decrypt(enConByte, "REPLACE_WITH_3DES_KEY_24".getBytes());
			String recSessCode = new String(deByte, "UTF-8").trim();
			if (!Common.isNullOrEmpty(sessionCode) && recSessCode.equals(sessionCode)) {
				// 执行动作通知
				PayStatusCode state = stateMachine.getState();
				// The trigger fired depends on the state, 5 to 6 or 7 to 8; in any other state the
				// reply is still 9000 but nothing moves.
				if (state.getValue() == 5) {
					// 种子交互模式的支付模式回调通知
					quickPayTrigger.fire(null);
				} else if (state.getValue() == 7) {
					// 读取种子的交互模式
					seedReadTrigger.fire(null);
				}
				byte[] resp = ("").getBytes();
				// Marks that the fixed-key exchange, not the looked-up-key one, finished last.
				seedStatus = 1;
				return concatBytes(resp, statusSuccess);
			}else{
				byte[] resp = ("").getBytes();
				return concatBytes(resp, statusAuthFailed);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
			byte[] resp = ("").getBytes();
			return concatBytes(resp, statusAuthFailed);
		}
	}

	// 解析POS报文数据
	private PosInfo parsePosInfo(String posStr) {
		// The raw text is saved even when parsing fails. The method returns null for empty input
		// or when any of the four required keys is missing, since getString throws and the catch
		// falls through.
		PosInfo ret = new PosInfo();
		if (!Common.isNullOrEmpty(posStr)) {
			CardInfoStore.savePosInfo(getApplicationContext(), posStr);			// 存储posStr报文
			try {
				JSONObject obj = new JSONObject(posStr);
				ret.payAmount = obj.getString("payAmount");
				ret.posCurrentTime = obj.getString("posCurrentTime");
				ret.securityModuleNum = obj.getString("securityModuleNum");
				ret.posVersionNum = obj.getString("posVersionNum");
				// 可选字段，不存在时置空
				ret.salesDiscountInfo = obj.has("salesDiscountInfo") ? obj.getString("salesDiscountInfo") : "";
				ret.parkCardSign = obj.has("parkCardSign") ? obj.getString("parkCardSign") : "";
				ret.parkCardNo = obj.has("parkCardNo") ? obj.getString("parkCardNo") : "";
				return ret;
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}

	/**
	 * Keeps the stored coupon hex number but blanks couponNo, which clears the coupon choice for
	 * the next transaction.
	 */
	private void saveEmptyCoupon(){
		JSONObject json = new JSONObject();
		String HexNo = CardInfoStore.getCouponHexNo(getApplicationContext());
		try {
			json.put("couponNo", "");
			json.put("couponHexNo", HexNo);
			CardInfoStore.saveCouponInfo(getApplicationContext(), json.toString());
		} catch (JSONException e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Works like resetState but also clears both flags, so stale pay data cannot be released on a
	 * later read record. It needs stateMachine to be set, because unlike resetState there is no
	 * null check.
	 */
	private void resetSession() {
		PayStatusCode cur = stateMachine.getState();
		PayStatusCode newbie = new PayStatusCode(1);
		StatusEvent event = new StatusEvent(cur.getValue(),newbie.getValue(), null);
		stateMachine.dispatcher.fire(event); // 触发跳转
		seedPending = false;
		awaitingPassword = false;
	}

	/**
	 * Runs before any APDU is handled; it sets up the static machine, restores the saved state,
	 * and fills aidList.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		// 获取数据库存储的当前所处状态
        final int dbStatus=CardInfoStore.getState(getApplicationContext());

		// 初始化状态机
		stateMachine = new StateMachine();

		// 初始化全部状态
		final PayStatusCode state1 = new PayStatusCode(1);

		final PayStatusCode state2 = new PayStatusCode(2);
		final PayStatusCode state3 = new PayStatusCode(3);
		final PayStatusCode state4 = new PayStatusCode(4);

		final PayStatusCode state5 = new PayStatusCode(5);
		final PayStatusCode state6 = new PayStatusCode(6);
		final PayStatusCode state7 = new PayStatusCode(7);
		final PayStatusCode state8 = new PayStatusCode(8);

		// 状态添加到状态机
		stateMachine.addState(state1);
		stateMachine.addState(state2);
		stateMachine.addState(state3);
		stateMachine.addState(state4);
		stateMachine.addState(state5);
		stateMachine.addState(state6);
		stateMachine.addState(state7);
		stateMachine.addState(state8);

		// 状态转换准则添加到状态机中
		stateMachine.addTransition(selectTrigger, state3, state1);
		stateMachine.addTransition(selectTrigger, state4, state1);
		stateMachine.addTransition(seedTrigger, state1, state2);
		stateMachine.addTransition(keyTrigger, state2, state3);
		stateMachine.addTransition(payTrigger, state3, state4);
		stateMachine.addTransition(selectTrigger, state6, state1);
		stateMachine.addTransition(selectTrigger, state8, state1);
		//以下为快速支付模式流程触发器
		stateMachine.addTransition(readyTrigger, state1, state5);
		stateMachine.addTransition(quickPayTrigger, state5, state6);
		stateMachine.addTransition(completeTrigger, state6, state7);
		stateMachine.addTransition(seedReadTrigger, state7, state8);
		stateMachine.addTransition(cancelTrigger, state6, state8);

		// 设置状态机初始状态
        switch (dbStatus) {
            case 2:
                stateMachine.setState(state2);
                break;
            case 3:
                stateMachine.setState(state3);
                break;
            case 4:
                stateMachine.setState(state4);
                break;
            case 5:
                stateMachine.setState(state5);
                break;
            case 6:
                stateMachine.setState(state6);
                break;
			case 7:
				stateMachine.setState(state7);
				break;
			case 8:
				stateMachine.setState(state8);
				break;
            default:
                stateMachine.setState(state1);
                break;
        }

        //添加状态机回调方法，是在状态跳转成功后，回调该接口
        stateMachine.dispatcher.setListener(new Trigger.Listener() {
			@Override
			public void onTrigger(Object param) {
				StatusEvent event = (StatusEvent) param;
				int from = event.from;
				int to = event.to;
				if (to == 1) {
					// 重置状态
					stateMachine.transition(new PayStatusCode(1));
					CardInfoStore.saveState(getApplicationContext(),to);
				}
				if (from == 1 && to == 5) {
					// 切换到快速模式
					CardInfoStore.saveState(getApplicationContext(),to);
				}
				if (from == 5 && to == 6) {
					CardInfoStore.saveState(getApplicationContext(),to);
				}
				if (from == 6 && to == 7) {
					CardInfoStore.saveState(getApplicationContext(),to);
				}
				if (from == 7 && to == 8) {
					handleState(to);
				}
				if (from == 6 && to == 8) {
					handleState(to);
				}
			}
		});



        // The environment flag selects which AID configuration MposLib returns.
        boolean isTestVersion = EnvironmentConfig.Env.TEST.equals(Common.currentEnvironment);
		// 读取AID配置写入aidList中
		String str = "";
		try {
			str = MposLib.getAidConfig(isTestVersion);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		// Entries are separated by ';' and fields by ','. Four fields are required and a fifth,
		// isDefault, is optional; for example "a,b,c,d;e,f,g,h,0" gives two entries, the second
		// with isDefault "0". If getAidConfig throws, str stays "" and its single empty entry is
		// skipped, leaving aidList empty.
		String[] tmps = str.split(";");

		for (String tmp : tmps) {
			String[] tmpSub = tmp.split(",");
			// 跳过不完整的配置项
			if (tmpSub.length < 4) {
				continue;
			}
			String mid = tmpSub[0];
			String tid = tmpSub[1];
			String pubKeyId = tmpSub[2];
			String pubKeyValue = tmpSub[3];
			String isDefault = tmpSub.length >= 5?tmpSub[4]:"";
			AidInfo aidInfo = new AidInfo(mid,tid,
					pubKeyId,pubKeyValue,isDefault);
			aidList.add(aidInfo);
		}
	}

	/**
	 * Leaving the field does not reset anything; the saved state and flags stay until the next
	 * select APDU resets them.
	 */
	@Override
	public void onDeactivated(int reason) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

	//读写器与手机进行数据交互的方法，指令转换为十六进制字符串处理
	@Override
	public byte[] processCommandApdu(byte[] bytes, Bundle bundle) {
		// Each byte is written as two uppercase hex digits, for example {0x00, 0xA4} becomes
		// "00A4", so all later prefix checks compare uppercase text.
		byte[] bArray = bytes;
		final String hexArray = "0123456789ABCDEF";
		char[] hexChars = new char[bArray.length * 2];
		for (int j = 0; j < bArray.length; j++) {
			int v = bArray[j] & 0xFF;
			hexChars[j * 2] = hexArray.toCharArray()[v >>> 4];//位运算
			hexChars[j * 2 + 1] = hexArray.toCharArray()[v & 0x0F];
		}
		String dataString = new String(hexChars);	//指令的十六进制字符串
		byte[] resp;
		// Fewer than 4 bytes cannot hold CLA/INS/P1/P2, so the reply is 6A85.
		if (dataString.length() < 8) {
			resp = ("").getBytes();
			return concatBytes(resp, statusConditionsNotMet);
		} else if (Arrays.equals(selectAidApdu, bytes)) {			//Arrays类的equals方法比较数组元素
			// A fresh select during an unfinished payment drops its flags and coupon choice before
			// the machine moves to state 5.
			if (stateMachine.getState().getValue() != 1) {		//已经处于支付过程中
				resetSession();
				saveEmptyCoupon();
			}
			readyTrigger.fire(null); // 进入已准备状态
			resp = ("").getBytes();
			return concatBytes(resp, statusSuccess);
		} else {
			// AID请求
			String aid = "";
			// Because the hex length is always even, a length over 8 means at least 10, so reading
			// Lc at 8 to 10 is within range. The AID is taken only for a select-by-name (00A4 04
			// 00) whose Lc fits in the data.
			if (!Common.isNullOrEmpty(dataString) && dataString.length() > 8) {
				String cla = dataString.substring(0, 4);
				String p1 = dataString.substring(4, 6);
				String p2 = dataString.substring(6, 8);
				String Lc = dataString.substring(8, 10);
				int endIndex = Integer.valueOf(Lc, 16) * 2 + 10;

				// CLA,INS,P1,P2
				if ((cla.equals("00a4") || cla.equals("00A4")) && p1.equals("04") && p2.equals("00")) {
					if (endIndex <= dataString.length()) {
						aid = dataString.substring(10, endIndex);
					}
				}
			}

			// Handling of the special AID depends on the state. In state 7 it returns an F2
			// session code if pay data is stored, or signals the dialog and replies 6A86 if not.
			// In state 1 it replies 6A84. In other states it drops through to instruction
			// matching.
			if(!Common.isNullOrEmpty(aid) && AID_ID.equals(aid)) {
				if(stateMachine.getState().getValue() == 7) { // SYNC_PSW状态
					if(seedPending){
						String sessionKey = "";
						if (!Common.isNullOrEmpty("F2")) {
							sessionCode = StringUtil.randomCodeNum(8).toString();
							sessionKey = sessionCode + "_" + cipherAlgorithm + "_F2";
						}
						resp = sessionKey.getBytes();
						// 返回迭代数
						return concatBytes(resp, statusSuccess);
					}else{ // 尚未存储支付信息，通知支付对话框
						sendDialogBroadcast();
						resp = ("").getBytes();
						return concatBytes(resp, statusWrongParams);
					}
				}else if(stateMachine.getState().getValue() == 1){
					resp = ("").getBytes();
					return concatBytes(resp, statusNoSpace);
				}
			}else{
				// Any other AID, or a command that is not a select, is looked up in aidList. On a
				// match, resetSession first returns the machine to state 1, because readyTrigger
				// is registered only for 1→5.
				String  sessionKeyData = buildAidSession(aid);
				if (!Common.isNullOrEmpty(sessionKeyData)) {
					if (stateMachine.getState().getValue() != 1) {
						resetSession();
						saveEmptyCoupon();
					}
					readyTrigger.fire(null); // 进入已准备状态
					resp = sessionKeyData.getBytes();
					// 返回迭代数
					return concatBytes(resp, statusSuccess);
				}
			}

			// From here the command is matched on its header: 0084 00 00 is the challenge, 0082 00
			// 03 is the fixed-key check, and 0028 00 xx is decryption with key id xx. All three
			// are honoured only in states 5 and 7 and otherwise drop through.
			String instruCode = dataString.substring(0, 4);
			String p1Code = dataString.substring(4, 6);
			String p2Code = dataString.substring(6, 8);
			if (instruCode.equals("0084") && p1Code.equals("00") && p2Code.equals("00")) {
				if (stateMachine.getState().getValue() == 5 || stateMachine.getState().getValue() == 7) {
					// 生成迭代数
					return generateRandomCode();
				}
			}else if(instruCode.equals("0082") && p1Code.equals("00") && p2Code.equals("03")){
				if (stateMachine.getState().getValue() == 5 || stateMachine.getState().getValue() == 7) {
					// 快速模式密钥交互
					return handleSeedReadCommand(dataString);
				}
			}else if(instruCode.equals("0028") && p1Code.equals("00")){
				if (stateMachine.getState().getValue() == 5 || stateMachine.getState().getValue() == 7) {
					// 快速模式密钥交互
					// 解析密文，密钥编号为P2 需查找对应aid及keyValue 返回值为明文
					return decryptPayload(dataString,p2Code);
				}
			}

			// 未下载种子且NFC支付界面未运行
			if (!CardInfoStore.hasSeed(getApplicationContext())
					&& !Common.isActivityNFCPayRun(getApplicationContext())) {
				final String errorHex = getResources().getString(R.string.download_seed_first);
				try {
					resp = errorHex.getBytes("GBK");
					return concatBytes(resp, statusConditionsNotMet);
				} catch (UnsupportedEncodingException e) {
					ThrowableExtension.printStackTrace(e);
					resp = ("").getBytes();
					return concatBytes(resp, statusConditionsNotMet);
				}
			}

			// A read record (00B2 01 0C) has three meanings. In state 8 with both flags set it
			// hands over the stored pay data once. In state 6 it returns the first interaction
			// command. In state 8 otherwise it decides whether a password is needed and returns
			// the second interaction command.
			if (instruCode.equals("00B2") && p1Code.equals("01") && p2Code.equals("0C")) {
				// 快速模式下，需要转换为标准模式，然后继续支付的逻辑
				if (seedPending && stateMachine.getState().getValue() == 8 && awaitingPassword) {
					// The flags are cleared before the data is read, so a repeated read record
					// cannot resend the same pay data.
					seedPending = false;
					awaitingPassword = false;
					String payedPay = PayDefaults.getPayData(getApplicationContext());
					if (payedPay == null || payedPay.equals("")) {
						sendDialogBroadcast();
						resp = ("").getBytes();
						return concatBytes(resp, statusRecordNotFound);
					}
					// The stored pay data is blanked as soon as it has been taken.
					PayDefaults.savePayData(getApplicationContext(), "");
					resp = TPOSCommand.attachInfoWithPayData(getApplicationContext(), payedPay);
					// When no reply bytes can be built, the reply is a bare 9000 and the session
					// is not reset.
					if (resp == null) {
						resp = ("").getBytes();
						return concatBytes(resp, statusSuccess);
					} else {
						// After handing over the data, the session is reset. If the screen is
						// locked the phone vibrates for 1.5 seconds. Otherwise a payment-complete
						// broadcast goes to the NFC pay screen when it is on top, or the pay
						// dialog is signalled or started.
						resetSession();
						saveEmptyCoupon();

						// 启动APP进行等待交互
						if (Common.isScreenLock(getApplicationContext())) {
							VibratorUtil.vibrate(this, 1500L);
						} else {
							if (Common.isActivityNFCPayRun(getApplicationContext())) {
								String topActivityName="";
								if(BasicActivity.activityStack.isEmpty()){
									topActivityName = "";
								}else{
									topActivityName = BasicActivity.activityStack.get(BasicActivity.activityStack.size()-1).getClass().getName().trim();
								}
								String className = ActivityNFCPay.class.getName().trim();
								if(className.equals(topActivityName)){
									Intent i = new Intent(ActivityNFCPay.ACTION_PAY_COMPLETE);
									sendBroadcast(i);
								}else{
									// 判断APP是否在后台
									if (!isDialogPayTop()) {

									} else {
										if (Common.isDialogPayActivityRun(getApplicationContext())) {
											Intent i = new Intent(DialogPayActivity.ACTION_SHOW_DIALOG);
											sendBroadcast(i);
										} else {
											Intent i = new Intent(CardService.this, DialogPayActivity.class);
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											i.setAction(DialogPayActivity.ACTION_SHOW_DIALOG);
											startActivity(i);
										}
									}
								}
							} else {
								// 判断APP是否在后台
								if (!isDialogPayTop()) {

								} else {
									if (Common.isDialogPayActivityRun(getApplicationContext())) {
										Intent i = new Intent(DialogPayActivity.ACTION_SHOW_DIALOG);
										sendBroadcast(i);
									} else {
										Intent i = new Intent(CardService.this, DialogPayActivity.class);
										i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										i.setAction(DialogPayActivity.ACTION_SHOW_DIALOG);
										startActivity(i);
									}
								}
							}
						}
						return concatBytes(resp, statusSuccessAlt);
					}
				} else if (stateMachine.getState().getValue() == 6) {
					// 检查流程是否正常
					int activitySource = CardInfoStore.getActivitySource(getApplicationContext());		//获取当前应用的运行环境
					Common.getDefaultPayInfo(getApplicationContext());
					boolean isQuick = BasicActivity.isQuickPay;
					if (isQuick) {
						Common.isDisplayViewPayActivityRun(getApplicationContext());
					}

					// 展示界面在运行但不在栈顶时使用快速模式
					boolean displayViewBackground = false;
					// Quick mode is turned on when the source value is 19 and the display-view
					// screen is running but not on top, or when the screen is locked; otherwise it
					// is turned off.
					if (activitySource == 19 && Common.isDisplayViewPayActivityRun(getApplicationContext())) {
						String topActivityName="";
						if(!BasicActivity.activityStack.isEmpty()){
							topActivityName = BasicActivity.activityStack.get(BasicActivity.activityStack.size()-1).getClass().getName().trim();
						}
						String className = DisplayViewPayActivity.class.getName().trim();
						displayViewBackground = !className.equals(topActivityName);
					}

					if (displayViewBackground) {
						// ENABLEQUICKMODE decides how the following 00DC update command in state 6
						// is processed.
						Common.ENABLEQUICKMODE = true;
					} else if(Common.isScreenLock(getApplicationContext())){
						Common.ENABLEQUICKMODE = true;
					}else {
						Common.ENABLEQUICKMODE = false;
					}

					resp = TPOSCommand.firstInteractionCommand();
					// 第一次返回读取数据命令
					return concatBytes(resp, statusSuccess);
				} else if(stateMachine.getState().getValue() == 8){
					// The password decision is skipped when the NFC pay screen is running and the
					// source value is not 16. Otherwise the payAmount from the saved POS text is
					// compared with a limit. If no POS text is saved, isShouldPassword keeps its
					// previous value.
					int activitySource = CardInfoStore.getActivitySource(getApplicationContext());
					if (activitySource != 16 && Common.isActivityNFCPayRun(getApplicationContext())) {
						Common.isShouldPassword = false;
					} else {
						// 快速模式下要修改Common中的isShouldPassword标识
						String json = CardInfoStore
								.getPosInfo(getApplicationContext());
						if (!TextUtils.isEmpty(json)) {
							try {
								JSONObject jsonObj = new JSONObject(json);
								String strAmount = JsonUtil.getString(jsonObj, "payAmount");
								int dataAmount = 0;
								if(!Common.isNullOrEmpty(strAmount)){
									dataAmount = Integer.parseInt(strAmount);
								}
								String lowerLimit = CardInfoStore.getAmountLimit(getApplicationContext());
								String upperLimit = CardInfoStore.getUserAmountLimit(getApplicationContext());
								Boolean isOver;
								// An empty or zero user limit always requires a password;
								// otherwise the limit is the smaller of the two limits.
								if(Common.isNullOrEmptyOrZero(upperLimit)){
									isOver = true;
								}else{
									// 取两个限额中较小的正值，默认10000
									int limit = 10000;
									// Worked example: stored limit "50000", user limit "30000" and
									// amount 40000 give a limit of 30000, and 40000 > 30000 means
									// a password is needed. An empty or unparsable stored limit
									// falls back to 10000.
									if(!TextUtils.isEmpty(lowerLimit)){
										try {
											limit = Integer.valueOf(lowerLimit);
										} catch (Exception e) {
											// 解析失败时使用默认限额
										}
									}
									if(!TextUtils.isEmpty(upperLimit)){
										try {
											int upperInt = Integer.valueOf(upperLimit);
											// The user limit replaces the current one only when it
											// is positive and smaller.
											if(upperInt > 0 && upperInt < limit) {
												limit = upperInt;
											}
										} catch (Exception e) {
											// 解析失败时沿用当前限额
										}
									}

									if(dataAmount > limit){
										isOver = true;
									}else{
										isOver = false;
									}
								}

								Common.isShouldPassword = isOver;

							} catch (Exception e) {
								ThrowableExtension.printStackTrace(e);
								// An amount that fails to parse, or JSON that cannot be read,
								// requires a password.
								Common.isShouldPassword = true;
							}
						}
					}

					if(Common.isShouldPassword){
						DefaultPayInfo info = Common.getDefaultPayInfo(getApplicationContext());
						// For a payment medium of "8" with bank code "9901", the second command
						// carries a separate resource string.
						if(!Common.isNullOrEmpty(info.paymentMedium) && "8".equals(info.paymentMedium) &&
								!Common.isNullOrEmpty(info.bankCode) && "9901".equals(info.bankCode)){
							final String errorPwdHex = getResources().getString(R.string.pos_pwd_display_yiqianbao);
							resp = TPOSCommand.secondInteractionCommand(Common.isShouldPassword, errorPwdHex);
							// Marks that the second interaction has been sent, which allows the
							// next read record in state 8 to release the pay data.
							awaitingPassword = true;
							return concatBytes(resp, statusSuccess);
						}
					}
					resp = TPOSCommand.secondInteractionCommand(Common.isShouldPassword);
					awaitingPassword = true;
					return concatBytes(resp, statusSuccess);
				}
			}
			// An update command (00DC 02 0C) in state 6 carries the POS payment text. Lc must fit
			// in the data, and the decoded text must not be empty.
			if (instruCode.equals("00DC") && p1Code.equals("02") && p2Code.equals("0C")
					&& stateMachine.getState().getValue() == 6){
				int Lc = Integer.valueOf(dataString.substring(8,10), 16);
				int dataLength = Lc * 2;			//数据部分长度
				if(dataLength + 10 > dataString.length()){
					resp = ("").getBytes();
					return concatBytes(resp, statusConditionsNotMet);
				}
				String payInfoStr = TPOSCommand.decodeReadData(dataString,dataLength);
				if (Common.isNullOrEmpty(payInfoStr)) {
					resp = ("").getBytes();
					return concatBytes(resp, statusConditionsNotMet);
				} else {
					// In quick mode, an overdue seed returns GBK text with 6A85. If that encoding
					// fails, processing continues with the parking-card check.
					if (Common.ENABLEQUICKMODE) {
						if(Common.isSeedOverdue(getApplicationContext())){
							final String errorHex = getResources().getString(R.string.seed_due_pos_error_info);
							try {
								resp = errorHex.getBytes("GBK");
								return concatBytes(resp, statusConditionsNotMet);
							} catch (UnsupportedEncodingException e) {
								ThrowableExtension.printStackTrace(e);
							}
						}

						// 判断是否利付卡报文
						PosInfo posInfo = parsePosInfo(payInfoStr);
						if (posInfo != null) {
							// For a parking-card number that matches a card the user holds, pay
							// data is built from that card instead of the default card. The data
							// is saved, seedPending is set, and the machine moves from 6 to 7. If
							// no card matches and parkCardSign is "0", a hint is shown; otherwise
							// processing falls through to the common storage step.
							if (!Common.isNullOrEmpty(posInfo.parkCardNo)) {
								// 查找当前利付卡的支付信息
								UserPayItemInfo curPayCard = Common.getParkCardPayInfo(this,posInfo.parkCardNo);
								if (curPayCard != null) {
									// 使用利付卡信息生成支付信息
									DefaultPayInfo newInfo = new DefaultPayInfo();
									newInfo.accountNo = Common.getUniqueUserInfo(getApplicationContext(),"accountNo");
									newInfo.usrsysid = Common.getUniqueUserInfo(getApplicationContext(),"usrsysid");
									newInfo.bankName = curPayCard.bankName;
									newInfo.cardNum = curPayCard.cardNum;
									newInfo.bankCode = curPayCard.bankCode;
									newInfo.cardType = curPayCard.cardType;
									newInfo.seed = curPayCard.seed;
									newInfo.expDate = curPayCard.expDate;
									newInfo.savedTime = String.valueOf(System.currentTimeMillis());
									newInfo.obfuscatedId = curPayCard.obfuscatedId;
									newInfo.paymentMedium = curPayCard.paymentMedium;

									if (payInfoStr != null) {
										// 存储当前的支付信息
										CardInfoStore.savePosInfo(getApplicationContext(), payInfoStr);
										PayDefaults.savePayMode(getApplicationContext(), 1);
										// 保存支付数据
										String tmp = PayInfoCoder.buildPayData(CardInfoStore.parsePayInfo(payInfoStr), newInfo,getApplication());
										PayDefaults.savePayData(getApplicationContext(), tmp);
										seedPending = true;
									}
									completeTrigger.fire(null);
									resp = ("").getBytes();
									return concatBytes(resp, statusSuccess);
								} else {
									// 非利付卡提示
									if(!Common.isNullOrEmpty(posInfo.parkCardSign) && "0".equals(posInfo.parkCardSign)){
										final String errorHex = getResources().getString(R.string.ppplugin_dialog_not_parkcard_hint);
										try {
											resp = errorHex.getBytes("GBK");
											return concatBytes(resp, statusConditionsNotMet);
										} catch (UnsupportedEncodingException e) {
											ThrowableExtension.printStackTrace(e);
										}
									}
								}
							}
						}
						if (payInfoStr == null) {
							completeTrigger.fire(null);
							resp = ("").getBytes();
							return concatBytes(resp, statusSuccess);
						}
					} else {
						// Outside quick mode, when the source value is 16 or the NFC pay screen is
						// not running, the POS text is saved with pay mode 3. Then either the
						// seed-overdue screen or the pay dialog opens, and the machine moves from
						// 6 to 7 with reply 9001, without building pay data or setting
						// seedPending.
						int activitySource = CardInfoStore
								.getActivitySource(getApplicationContext());
						if (activitySource == 16 || !Common.isActivityNFCPayRun(getApplicationContext())) {
							if (payInfoStr != null) {
								// 存储当前的支付信息
								CardInfoStore.savePosInfo(getApplicationContext(), payInfoStr);
								PayDefaults.savePayMode(getApplicationContext(), 3);
							}

							// 种子过期时进入种子过期处理界面
							Intent intent = null;
							if(Common.isSeedOverdue(getApplicationContext())){
								intent = new Intent(CardService.this,
										SeedDueIdentifyActivity.class);
								startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
							}else{
								// 判断APP是否在后台
								if (!isDialogPayTop()) {

								} else {
									intent = new Intent(CardService.this, DialogPayActivity.class);
									startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
								}
							}
							completeTrigger.fire(null);
							resp = ("").getBytes();
							return concatBytes(resp, statusSuccessAlt);
						}

						// 判断APP是否在后台
						String activityName = getResources().getString(R.string.toast_dialog_view_pay_content);
						if (!isDialogPayTop() || Common.isNullOrEmpty(activityName)) {

						} else {
							if (Common.isDialogPayActivityRun(getApplicationContext())) {
								Intent i = new Intent(DialogPayActivity.ACTION_SHOW_TOAST_DIALOG);
								i.putExtra("content",activityName);
								sendBroadcast(i);
							} else {
								Intent i = new Intent(CardService.this, DialogPayActivity.class);
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								i.setAction(DialogPayActivity.ACTION_SHOW_TOAST_DIALOG);
								i.putExtra("content",activityName);
								startActivity(i);
							}
						}

						if (payInfoStr == null) {
							completeTrigger.fire(null);
							resp = ("").getBytes();
							return concatBytes(resp, statusSuccess);
						}
					}

					// 存储当前的支付信息
					CardInfoStore.savePosInfo(getApplicationContext(), payInfoStr);
					PayDefaults.savePayMode(getApplicationContext(), 1);
					// 保存支付数据
					String tmp = PayInfoCoder.buildPayData(CardInfoStore.parsePayInfo(payInfoStr), Common.getDefaultPayInfo(getApplicationContext()),getApplication());
					PayDefaults.savePayData(getApplicationContext(), tmp);
					seedPending = true;
					completeTrigger.fire(null);
					resp = ("").getBytes();
					return concatBytes(resp, statusSuccess);
				}
			}
		}
		// Commands that match no branch, or that reach their branch in the wrong state, are
		// answered with 0000 and no data.
		return concatBytes("".getBytes(),statusNoError);
	}

}
