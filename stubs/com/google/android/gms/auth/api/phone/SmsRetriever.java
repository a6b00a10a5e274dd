// Stand-in for play-services-auth-api-phone's SmsRetriever (Play services' SMS Retriever, which is not
// rebuilt): starting the retriever succeeds at once; a code arrives only as the SMS_RETRIEVED broadcast
// that someone sends (EXTRA_STATUS a Status, EXTRA_SMS_MESSAGE the message text).
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {}

    public static Client getClient(Context context) {
        return new Client();
    }

    public static final class Client {
        public Task<Void> startSmsRetriever() {
            return Tasks.forResult(null);
        }
    }
}
