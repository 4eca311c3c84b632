/*
 * Stores beacon contact records in the local database as they arrive, periodically uploads them to
 * the server, and deletes them after a complete upload. collectContactInfo() inserts each record
 * through AIDatabaseManager.perform. startCollectionOfContactInfo() starts a repeating daemon
 * Timer whose task pages through the stored records in blocks of 100000, groups each block by unit
 * ID into JSON, and sends it through AIAPIRequest.sendContactInfo. All state lives in one eagerly
 * created instance: the cycle in seconds, the timer, and a flag that makes a tick do nothing while
 * an upload is still running.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * コンタクト情報(AIContactInfo)を扱うクラス<br>
 * 収集したコンタクト情報をデータベースに保存している<br>
 * ※本クラスはシングルトンデザインパターンで実装されている<br>
 * ※本クラスではタイマーを使用し一定周期でサーバーに対してコンタクト情報を送信している
 */
class AIContactInfoManager {

    /**
     * Default upload period in seconds, 3600 or one hour; cycle values stay in seconds until the
     * timer converts them to milliseconds.
     */
    static final int defaultServerTransmissionCycle = 60 * 60;
    static final int minimumServerTransmissionCycle = 15;

    private static AIContactInfoManager instance = new AIContactInfoManager();

    int serverTransmissionCycle = defaultServerTransmissionCycle;
    /**
     * Set at the start of an upload and cleared when it ends or fails; a timer tick that sees it
     * set skips its upload rather than starting a second one.
     */
    private boolean isSendingToServer = false;
    /**
     * Null while no timer runs; start and stop test it to avoid scheduling twice or cancelling
     * twice.
     */
    private Timer serverTransmissionTimer;

    /**
     * デバッグログ出力メソッド
     * @param message : ログメッセージ
     */
    private static void DebugLog(String message) {
        if (AIUtils.getBuildConfigBoolean("DEBUG_AIContactInfoManager")) {
            AILog.d(message, 1);
        }
    }

    /**
     * コンストラクタ
     */
    private AIContactInfoManager() {
        DebugLog("instance created");
        DebugLog("defaultServerTransmissionCycle = " + defaultServerTransmissionCycle);
        DebugLog("minimumServerTransmissionCycle = " + minimumServerTransmissionCycle);
        DebugLog("serverTransmissionCycle = " + this.serverTransmissionCycle);
        this.serverTransmissionTimer = null;
    }

    /**
     * インスタンス取得メソッド
     * @return サーバーにコンタクト情報を送信するインスタンス
     */
    public static AIContactInfoManager sharedInstance() {
        return AIContactInfoManager.instance;
    }

    /**
     * サーバーにコンタクト情報を送信する周期を設定する
     * デフォルトは3600秒、最小は15秒となっている
     * @param seconds : サーバーにコンタクト情報を送信する周期（秒単位）
     */
    public void setServerTransmissionCycle(int seconds)
    {
        int oldValue = this.serverTransmissionCycle;
        // Clamps to the minimum: 10 becomes 15, while 30 stays 30. The timer restarts only when
        // the value changes, and the restart starts it even if collection had not been started
        // yet.
        int newValue = seconds >= minimumServerTransmissionCycle ? seconds : minimumServerTransmissionCycle;

        if (oldValue != newValue) {
            this.serverTransmissionCycle = newValue;
            this.stopServerTransmissionTimer();
            this.startServerTransmissionTimer();
        }
    }

    /**
     * コンタクト情報の収集開始メソッド<br>
     * コンタクト情報の収集周期は現在このメソッド内で設定しているタイマーによって行っている
     */
    void startCollectionOfContactInfo()
    {
        DebugLog("invoke");
        // A second call only logs, because the timer field is already set.
        instance.startServerTransmissionTimer();
    }

    /**
     * コンタクト情報を保存するメソッド
     * @param contactInfo : 収集したコンタクト情報
     */
    static void collectContactInfo(final AIContactInfo contactInfo)
    {
        DebugLog("invoke");
        // The insert runs inside AIDatabaseManager.perform, the same wrapper the upload uses, and
        // the new row id is only logged.
        AIDatabaseManager.perform(new AIDatabaseManager.PerformBlock() {
            @Override
            public void run() {
                long id = AIDatabaseManager.insertContactInfo(contactInfo);
                DebugLog("insereted last row id: " + id);
            }
        });
    }

    /** 以下は [Private] メソッド */
    /**
     * サーバーにコンタクト情報を送信するメソッドを発動するタイマーのスタートメソッド
     */
    private void startServerTransmissionTimer() {
        if (instance.serverTransmissionTimer == null) {
            DebugLog("server transmission timer start");
            // Converts seconds to milliseconds, so the default 3600 gives 3,600,000. That value is
            // both the first delay and the period, so the first upload comes one full cycle after
            // start, not at once.
            long interval = AIUtils.doubleToLong(instance.serverTransmissionCycle * 1000);
            Timer timer = new Timer(true);
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (instance.isSendingToServer) {
                        DebugLog("currently transmitting");
                    } else {
                        instance.serverTransmissionTimerTask();
                    }
                }
            };
            timer.schedule(timerTask, interval, interval);
            instance.serverTransmissionTimer = timer;
        }
        else {
            DebugLog("server transmission timer has already started");
        }
    }

    /**
     * サーバーにコンタクト情報を送信するメソッドを発動するタイマーのストップメソッド
     */
    private void stopServerTransmissionTimer() {
        if (instance.serverTransmissionTimer != null) {
            DebugLog("server transmission timer stop");
            instance.serverTransmissionTimer.cancel();
            // A cancelled Timer cannot take new tasks, so the field is cleared and the next start
            // builds a new one.
            instance.serverTransmissionTimer = null;
        }
        else {
            DebugLog("server transmission timer not started");
        }
    }

    /**
     * サーバーにコンタクト情報を送信するタイマーのタスクメソッド
     */
    private void serverTransmissionTimerTask() {
        DebugLog("invoke");
        instance.isSendingToServer = true;

        AIDatabaseManager.perform(new AIDatabaseManager.PerformBlock() {
            @Override
            public void run() {
                AIDataManager.SentResults ret;
                long offset = 0;
                long limit = 100000;

                DebugLog("begin task");
                DebugLog("thread = " + Thread.currentThread());

                // Requests pages until one comes back empty. Example with 150000 stored rows:
                // offset 0 sends 100000, offset 100000 sends 50000, and offset 200000 yields no
                // data, which ends the loop.
                while (true) {
                    ret = instance.sendCollectedContactInfo(offset, limit);
                    DebugLog("ret = " + ret);
                    DebugLog("error = " + ret.error);
                    if (ret.code == AIDatabaseManager.SentResultCode.ContinueSending) {
                        // 続行
                        offset += limit;
                    } else if (ret.code == AIDatabaseManager.SentResultCode.EndOfData) {
                        // 終了
                        DebugLog("end of data");
                        break;
                    } else if (ret.code == AIDatabaseManager.SentResultCode.Error) {
                        // エラー
                        DebugLog("error task");
                        // A failed send returns before the delete below, so the stored records
                        // stay and are sent again from offset 0 on a later tick, including pages
                        // that had already gone through.
                        instance.isSendingToServer = false;
                        return;
                    }
                }

                // Runs only after a full pass has ended with EndOfData, called with the arguments
                // 0 and 1000000.
                AIDatabaseManager.deleteContactInfo(0, 1000000);
                instance.isSendingToServer = false;

                DebugLog("end task");
            }
        });
    }

    /**
     * コンタクト情報をサーバーへ送信するメソッド
     * @param offset : コンタクト情報の取得開始位置
     * @param limit : コンタクト情報の送信上限数
     * @return 送信結果
     */
    private AIDataManager.SentResults sendCollectedContactInfo(long offset, long limit)
    {
        DebugLog("invoke");

        Error error;
        AIDataManager.SendableDataObject sendableDataObject = AIContactInfoManager.getSendableDataObject(offset, limit);
        DebugLog("sendableDataObject.count = " + sendableDataObject.count);

        JSONObject data = sendableDataObject.jsonObject;
        // An empty JSON object means the page held no records, or none of them could be encoded,
        // and this is what ends the paging loop.
        if (data.length() == 0) {
            DebugLog("no contact info to send");
            return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.EndOfData);
        }

        DebugLog("jsonObject.length = " + data.length());

        String requestID = null;
        boolean ok = true;

        // requestID and ok are passed as fixed values, null and true. Only the error field of the
        // reply is read: null counts as success and tells the loop to fetch the next page.
        error = AIAPIRequest.sendContactInfo(data, requestID, ok).error;

        if (error == null) {
            DebugLog("success");
        }
        else {
            DebugLog("failed: error = " + error.getMessage());
        }

        if (error != null) {
            return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.Error).setError(error);
        } else {
            return new AIDataManager.SentResults().setCode(AIDatabaseManager.SentResultCode.ContinueSending);
        }
    }

    /**
     * データベースから保存していたコンタクト情報を取得してAPIリクエスト仕様に沿った形でリターンするメソッド
     * @param offset データベースからの取得開始位置
     * @param limit データベースから収集したデータの取得上限数
     * @return APIリクエスト仕様に沿った形式のコンタクト情報
     */
    private static AIDataManager.SendableDataObject getSendableDataObject(long offset, long limit)
    {
        DebugLog("invoke");

        JSONObject jsonObject = new JSONObject();
        AIDataManager.SendableDataObject dataObject = new AIDataManager.SendableDataObject();

        AIContactInfo[] collectedContactInfoArray = AIDatabaseManager.getContactInfo(offset, limit);

        DebugLog("results.length = " + collectedContactInfoArray.length);

        for (AIContactInfo contactInfo : collectedContactInfoArray) {
            String deviceId = contactInfo.unitId();

            try {
                if (jsonObject.has(deviceId) == false) {
                    jsonObject.put(deviceId, new JSONArray());
                }
                JSONArray jsonArray = jsonObject.getJSONArray(deviceId);
                // Groups records by unitId into arrays of {range, rssi, time} objects; e.g. rows
                // for units A, A and B give {"A":[{...},{...}],"B":[{...}]}. A record that throws
                // JSONException is logged and left out, yet count still includes every record
                // read.
                jsonArray.put(new JSONObject(){{
                    put("range", contactInfo.proximity);
                    put("rssi", contactInfo.rssi);
                    put("time", contactInfo.time);
                }});
            } catch (JSONException e) {
                DebugLog("JSONException: message = " + e.getMessage());
            }
        }

        dataObject.count = collectedContactInfoArray.length;
        dataObject.jsonObject = jsonObject;

        DebugLog("dataObject.count = " + dataObject.count);

        return dataObject;
    }
}
