/*
 * Single-choice picker of minzu entries. onCreate builds one MinzuEntity per code from
 * CommonConstants, marks the entry that matches the caller's choiced_code extra, and shows the
 * list in lv_minzu through MinzuAdapter. Tapping a row moves the mark to that row, returns its
 * name and code as a RESULT_OK intent, then finishes the screen.
 */
package com.telvivo.yzw.ui.activity.login_register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.MinzuEntity;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.ui.adapter.MinzuAdapter;
import com.telvivo.yzw.utils.CommonConstants;

import java.util.ArrayList;
import java.util.List;

public class MinzuListActivity extends BaseActivity {

    public ListView lv_minzu;

    private MinzuAdapter minzuAdapter;

    private List<MinzuEntity> minzuList = new ArrayList<MinzuEntity>();

    private String choiced_code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minzulist);
        // ButterKnife.bind must run after setContentView so that lv_minzu, used below, is found in
        // the inflated layout.
        ButterKnife.bind(this);

        choiced_code = getIntent().getStringExtra("choiced_code");

        // ethnicCode and ethnicName are parallel lists: entry i of each describes the same item,
        // so ethnicName must be at least as long as ethnicCode.
        List<String> ethnicCode = CommonConstants.ethnicCode;
        List<String> ethnicName = CommonConstants.ethnicName;

        for (int i = 0; i < ethnicCode.size(); i++) {
            MinzuEntity minzuEntity = new MinzuEntity();
            minzuEntity.setCode(ethnicCode.get(i));
            minzuEntity.setName(ethnicName.get(i));
            // Only an entry whose code equals the passed code is marked; if none match, the list
            // opens with no entry marked.
            if (choiced_code.equals(ethnicCode.get(i))) {
                minzuEntity.setChoiced(true);
            } else {
                minzuEntity.setChoiced(false);
            }
            minzuList.add(minzuEntity);
        }

        minzuAdapter = new MinzuAdapter(MinzuListActivity.this, minzuList);
        lv_minzu.setAdapter(minzuAdapter);

        lv_minzu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Every flag is cleared before the tapped one is set, so at most one entry stays
                // marked. For example, tapping position 2 clears all flags and marks entry 2.
                for (MinzuEntity minzu : minzuList) {
                    minzu.setChoiced(false);
                }
                minzuList.get(position).setChoiced(true);
                minzuAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                // The extras minzu_name and minzu_code carry the tapped entry's fields back to the
                // activity that started this one.
                intent.putExtra("minzu_name", minzuList.get(position).getName());
                intent.putExtra("minzu_code", minzuList.get(position).getCode());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

}
