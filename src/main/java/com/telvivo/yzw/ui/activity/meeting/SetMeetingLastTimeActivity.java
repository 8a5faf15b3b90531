/*
 * Screen that lets the user pick a meeting duration from five rows, each paired with a checkbox,
 * and passes the choice back to the screen that started it. On start it reads the label passed in
 * as the "choiced_time" extra and checks the matching box. Tapping a row checks only that row's
 * box, puts that row's label in the "lastTime" result extra with RESULT_OK, and finishes. The same
 * five labels are used in both directions, so a value returned here can later be passed back in to
 * preselect the same row.
 */
package com.telvivo.yzw.ui.activity.meeting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.common.BaseActivity;

public class SetMeetingLastTimeActivity extends BaseActivity  {

    /**
     * Public because the view binder assigns these fields directly. They stay null until
     * ButterKnife.bind runs in onCreate.
     */
    public RelativeLayout oneMiniuteRl;
    public RelativeLayout fiveMiniuteRl;
    public RelativeLayout tenMiniuteRl;
    public RelativeLayout tenMiniuteRl1;
    public RelativeLayout tenMiniuteRl2;
    public CheckBox oneMiniute;
    public CheckBox fiveMiniute;
    public CheckBox tenMiniute;
    public CheckBox tenMiniute1;
    public CheckBox tenMiniute2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must happen before initCheck.
        // initCheck calls setChecked on the checkbox fields and would fail on null references.
        setContentView(R.layout.activity_set_meeting_last_time);
        ButterKnife.bind(this);
        initCheck();
    }

    /**
     * Called from each row's click listener. Each branch clears the other four boxes so that only
     * one stays checked, then returns its label; for example, tapping the third row returns
     * "1.5小时". An id outside the five cases does nothing and leaves the screen open.
     */
    public void handleClick(View view){
        switch (view.getId()){
            case R.id.rl_time_one_miniute:
                oneMiniute.setChecked(true);
                fiveMiniute.setChecked(false);
                tenMiniute.setChecked(false);
                tenMiniute1.setChecked(false);
                tenMiniute2.setChecked(false);
                // The result is set before finish so that the caller receives it in
                // onActivityResult along with RESULT_OK.
                Intent intent = new Intent();
                intent.putExtra("lastTime","30分钟");
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.rl_time_five_miniute:
                oneMiniute.setChecked(false);
                fiveMiniute.setChecked(true);
                tenMiniute.setChecked(false);
                tenMiniute1.setChecked(false);
                tenMiniute2.setChecked(false);
                Intent lIntent1 = new Intent();
                lIntent1.putExtra("lastTime","1小时");
                setResult(RESULT_OK,lIntent1);
                finish();
                break;
            case R.id.rl_time_ten_miniute:
                oneMiniute.setChecked(false);
                fiveMiniute.setChecked(false);
                tenMiniute.setChecked(true);
                tenMiniute1.setChecked(false);
                tenMiniute2.setChecked(false);
                Intent mIntent = new Intent();
                mIntent.putExtra("lastTime","1.5小时");
                setResult(RESULT_OK,mIntent);
                finish();
                break;
            case R.id.rl_time_ten_miniute1:
                oneMiniute.setChecked(false);
                fiveMiniute.setChecked(false);
                tenMiniute.setChecked(false);
                tenMiniute1.setChecked(true);
                tenMiniute2.setChecked(false);
                Intent nIntent = new Intent();
                nIntent.putExtra("lastTime","2小时");
                setResult(RESULT_OK,nIntent);
                finish();
                break;
            case R.id.rl_time_ten_miniute2:
                oneMiniute.setChecked(false);
                fiveMiniute.setChecked(false);
                tenMiniute.setChecked(false);
                tenMiniute1.setChecked(false);
                tenMiniute2.setChecked(true);
                Intent oIntent = new Intent();
                oIntent.putExtra("lastTime","2小时以上");
                setResult(RESULT_OK,oIntent);
                finish();
                break;
        }
    }

    /**
     * Null and empty strings are filtered out first, because switching on a null String throws
     * NullPointerException. A label that matches none of the five cases changes no checkbox, so
     * the boxes keep their layout defaults.
     */
    private void initCheck() {
        String choiced_time = getIntent().getStringExtra("choiced_time");
        if(choiced_time != null && !choiced_time.equals("")){
            switch (choiced_time){
                // These labels must match handleClick's result strings character for character, or
                // a returned value will not preselect its row.
                case "30分钟":
                    oneMiniute.setChecked(true);
                    fiveMiniute.setChecked(false);
                    tenMiniute.setChecked(false);
                    tenMiniute1.setChecked(false);
                    tenMiniute2.setChecked(false);
                    break;
                case "1小时":
                    oneMiniute.setChecked(false);
                    fiveMiniute.setChecked(true);
                    tenMiniute.setChecked(false);
                    tenMiniute1.setChecked(false);
                    tenMiniute2.setChecked(false);
                    break;
                case "1.5小时":
                    oneMiniute.setChecked(false);
                    fiveMiniute.setChecked(false);
                    tenMiniute.setChecked(true);
                    tenMiniute1.setChecked(false);
                    tenMiniute2.setChecked(false);
                    break;
                case "2小时":
                    oneMiniute.setChecked(false);
                    fiveMiniute.setChecked(false);
                    tenMiniute.setChecked(false);
                    tenMiniute1.setChecked(true);
                    tenMiniute2.setChecked(false);
                    break;
                case "2小时以上":
                    oneMiniute.setChecked(false);
                    fiveMiniute.setChecked(false);
                    tenMiniute.setChecked(false);
                    tenMiniute1.setChecked(false);
                    tenMiniute2.setChecked(true);
                    break;
            }
        }
    }


}
