// Stand-in for the AIBeacon device SDK (closed beacon SDK, not available here): only what the app
// and the SDK helpers in src/main/java/jp/co/bradavio call. It scans nothing and sends nothing.
package jp.co.bradavio.AIBeaconSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Local store of collected contacts: kept in memory, worked on one serial thread. */
final class AIDatabaseManager {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final List<AIContactInfo> contactInfoList = new ArrayList<>();

    private AIDatabaseManager() {
    }

    interface PerformBlock {
        void run();
    }

    enum SentResultCode {
        ContinueSending,
        EndOfData,
        Error
    }

    static void perform(final PerformBlock block) {
        executor.execute(block::run);
    }

    static synchronized long insertContactInfo(AIContactInfo contactInfo) {
        contactInfoList.add(contactInfo);
        return contactInfoList.size();
    }

    static synchronized AIContactInfo[] getContactInfo(long offset, long limit) {
        int from = (int) Math.min(Math.max(offset, 0), contactInfoList.size());
        int to = (int) Math.min(from + Math.max(limit, 0), contactInfoList.size());
        return contactInfoList.subList(from, to).toArray(new AIContactInfo[0]);
    }

    static synchronized void deleteContactInfo(int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), contactInfoList.size());
        int to = Math.min(from + Math.max(limit, 0), contactInfoList.size());
        contactInfoList.subList(from, to).clear();
    }
}
