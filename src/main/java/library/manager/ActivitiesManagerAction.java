package library.manager;

import android.content.Context;
import android.content.Intent;

/**
 * Its class name is the broadcast action every base activity listens to (see
 * ActivitiesManagerBroadcastReceiver); sending it closes those activities.
 */
public class ActivitiesManagerAction {
    private static final ActivitiesManagerAction INSTANCE = new ActivitiesManagerAction();

    public static ActivitiesManagerAction getInstance() {
        return INSTANCE;
    }

    public void finishAll(Context context) {
        Intent intent = new Intent(ActivitiesManagerAction.class.getName());
        intent.putExtra("action", "ALL");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
