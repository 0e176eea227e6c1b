/*
 * Bus event carrying the Intent for a batch printer options request, returned unchanged by
 * getBatchIntent.
 */
package hp.enterprise.print.eventing.events;

import android.content.Intent;

public class BatchPrinterOptionsRequestEvent {
    private Intent mBatchIntent;
    public BatchPrinterOptionsRequestEvent(Intent batchIntent){
        mBatchIntent = batchIntent;
    }
    public Intent getBatchIntent(){
        return mBatchIntent;
    }
}
