package standin.plug;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pritatix.sdk.callback.Callable;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the third-party plug-ins (share, invite, game services, ads, OBB download,
 * analytics) that the SDK loads by class name: every answer comes from what it was given.
 */
public class StandInPlug {

    private final Activity mActivity;
    private int mState = 0;
    private final Map<String, Object> mScores = new LinkedHashMap<>();
    private final Map<String, Object> mAchievements = new LinkedHashMap<>();

    public StandInPlug(Activity activity, Map<String, Object> config) {
        mActivity = activity;
    }

    public void start(Callable<Object> callable, String param) {
        callable.call(answer("start", "success", param));
    }

    public void share(String params, Callable<String> callable) {
        callable.call(answer("share", TextUtils.isEmpty(params) ? "fail" : "success", params));
    }

    public void invite(String params, Callable<String> callable) {
        callable.call(answer("invite", TextUtils.isEmpty(params) ? "fail" : "success", params));
    }

    public void request(String params, Callable<String> callable) {
        callable.call(answer("request", "success", params));
    }

    public void connect(Callable<Integer> callable) {
        mState = 1;
        callable.call(mState);
    }

    public void disconnect(Callable<Integer> callable) {
        mState = 0;
        callable.call(mState);
    }

    public void submitScore(String id, long score) {
        mScores.put(id, score);
    }

    public void showLeaderboards() {
        Toast.makeText(mActivity, "leaderboards " + mScores, Toast.LENGTH_LONG).show();
    }

    public void unlockAchievement(String achievement, int step) {
        mAchievements.put(achievement, step);
    }

    public void showAchievements() {
        Toast.makeText(mActivity, "achievements " + mAchievements, Toast.LENGTH_LONG).show();
    }

    public void eventReport(String eventKey, String data) {
        Log.d("StandInPlug", "event " + eventKey + ": " + data);
    }

    private String answer(String call, String status, String data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("call", call);
        answer.put("status", status);
        answer.put("data", data);
        return new JSONObject(answer).toString();
    }
}
