/*
 * Lets the user choose which apps appear as shortcuts on the main page, using two grids that share
 * state through the lists icons and chooseIcons. On create it loads the full catalogue with
 * request Yzw2066 into a sectioned grid. Only after that succeeds does it load the current
 * selection with Yzw2065 into a second, draggable grid, and it marks each catalogue entry that is
 * already chosen. Tapping a catalogue app toggles it in the selection, and tapping a chosen app
 * removes it; an entry with no icon id acts as an empty placeholder slot. Done sends the chosen
 * event ids with Yzw2064, then posts MainIconChangeEvent and finishes.
 */
package com.telvivo.yzw.ui.activity.mainEdit;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.telvivo.yzw.R;
import com.telvivo.yzw.bean.mainEdit.MainIconBean;
import com.telvivo.yzw.bean.work.WorkIconSectionBean;
import com.telvivo.yzw.common.BaseActivity;
import com.telvivo.yzw.common.YzwApplication;
import com.telvivo.yzw.ui.activity.mainpage.event.MainIconChangeEvent;
import com.telvivo.yzw.ui.adapter.mainEdit.ChooseAppAdapter;
import com.telvivo.yzw.ui.adapter.mainEdit.SectionAndMultiAppAdapter;
import com.telvivo.yzw.utils.AlertUtil;
import com.telvivo.yzw.utils.gridadapter.GridAverageGapSectionItemDecoration;
import com.telvivo.yzw.utils.network.HttpRequestWithArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainEditActivity extends BaseActivity {

    public TextView emptyView;
    public RecyclerView iconCyc;
    public RecyclerView chooseCyc;
    /**
     * Flat list of section headers, app entries and one trailing empty bean per section. Its
     * indexes match iconAppAdapter positions, which the span lookup and the click handler both
     * rely on.
     */
    private ArrayList<WorkIconSectionBean> icons = new ArrayList<>();
    /**
     * Chosen entries in display and submission order. An entry whose icon id is empty is a
     * placeholder slot, not an app.
     */
    private ArrayList<MainIconBean.DataBean> chooseIcons = new ArrayList<>();
    private SectionAndMultiAppAdapter iconAppAdapter;
    private ChooseAppAdapter chooseAdapter;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_edit);

        iconCyc = findViewById(R.id.iconCyc);
        chooseCyc = findViewById(R.id.chooseCyc);
        emptyView = findViewById(R.id.emptyView);
        isBackEnable = false;
        app.addActivity(this);

        // Adapters and listeners must exist before the request starts, because its success
        // callbacks notify both adapters.
        init();
        initRecyclerView();
        getZhengWuIcon();
    }

    private void init() {
        vibrator = (Vibrator) YzwApplication.getInstance().getSystemService(Service.VIBRATOR_SERVICE);

        findViewById(R.id.back_tv).setOnClickListener(v -> finish());
        findViewById(R.id.done_tv).setOnClickListener(v -> changeIcon());

        // The empty view is shown when either request fails, and tapping it restarts the whole
        // chain from the catalogue request.
        emptyView.setOnClickListener(v -> getZhengWuIcon());

    }

    /**
     * Joins the event ids of chosen entries in list order and skips placeholders. Example: [A(e1),
     * B(e2), placeholder] appends "e1," for A and "e2," for B, because B is not the last index,
     * and nothing for the placeholder. That gives "e1,e2,", which the trailing-comma trim turns
     * into "e1,e2".
     */
    private void changeIcon() {
        Map<String, Object> map = new HashMap();
        if (chooseIcons != null) {
            if (chooseIcons.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < chooseIcons.size(); i++) {
                    MainIconBean.DataBean iconBean = chooseIcons.get(i);
                    if (!TextUtils.isEmpty(iconBean.getEventId())) {
                        if (i != (chooseIcons.size()) - 1) {
                            builder.append(iconBean.getEventId());
                            builder.append(",");
                        } else {
                            builder.append(iconBean.getEventId());
                        }
                    }
                }

                String ids = builder.toString();
                if (ids.endsWith(",")) {
                    ids = ids.substring(0, ids.length() - 1);
                }
                // If every entry lacks an event id, the iconIds key is left out entirely, while an
                // empty list sends iconIds as "".
                if (!TextUtils.isEmpty(ids)) {
                    map.put("iconIds", ids);
                }
            } else {
                map.put("iconIds", "");
            }

            // Nothing further is called on this object, so constructing it is what issues the
            // request.
            new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2064", map, true) {
                @Override
                protected void onSuccess(JSONObject result) {
                    // Listeners are notified and the screen closes only on success, so a failed
                    // save leaves the user on this screen with their edits.
                    EventBus.getDefault().post(new MainIconChangeEvent());
                    MainEditActivity.this.finish();
                }
            };
        }
    }

    private void initRecyclerView() {
        GridLayoutManager chooseLayoutManager = new GridLayoutManager(this, 4);
        GridLayoutManager iconLayoutManager = new GridLayoutManager(this, 4);

        iconAppAdapter = new SectionAndMultiAppAdapter(R.layout.adapter_app_icon_title, icons);
        chooseAdapter = new ChooseAppAdapter(chooseIcons);

        // Change animations are turned off so the frequent notifyItemChanged and
        // notifyDataSetChanged calls while toggling do not make cells flash.
        iconCyc.getItemAnimator().setChangeDuration(0);
        chooseCyc.getItemAnimator().setChangeDuration(0);

        ((SimpleItemAnimator) iconCyc.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) chooseCyc.getItemAnimator()).setSupportsChangeAnimations(false);

        // Headers and each section's trailing empty bean span all 4 columns; real apps span 1.
        // Example: a section with 5 apps gives a header row, a row of 4 apps, a row with 1 app,
        // then the empty bean forces a full-width row that closes the section.
        iconLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                boolean isHeader = iconAppAdapter.getItem(position).isHeader;
                if (isHeader) {
                    return 4;
                }

                MainIconBean.DataBean dataBean = iconAppAdapter.getItem(position).t;
                if (dataBean != null && !TextUtils.isEmpty(dataBean.getIconId())) {
                    return 1;
                } else {
                    return 4;
                }
            }
        });

        iconCyc.setAdapter(iconAppAdapter);
        iconCyc.setLayoutManager(iconLayoutManager);
        chooseCyc.setAdapter(chooseAdapter);
        chooseCyc.setLayoutManager(chooseLayoutManager);

        GridAverageGapSectionItemDecoration itemDecoration = new GridAverageGapSectionItemDecoration(15, 15, 15, 15);
        iconCyc.addItemDecoration(itemDecoration);

        // Dragging works only in the chosen grid, with dragLl as the handle; in this adapter
        // library the last argument enables dragging on long press. The adapter holds chooseIcons
        // itself, so a drag changes the order that changeIcon submits.
        ItemDragAndSwipeCallback itemDragCallback = new ItemDragAndSwipeCallback(chooseAdapter);
        ItemTouchHelper dragHelper = new ItemTouchHelper(itemDragCallback);
        dragHelper.attachToRecyclerView(chooseCyc);
        chooseAdapter.enableDragItem(dragHelper, R.id.dragLl, true);

        // Shown while chooseIcons has no entries at all, which happens before the selection
        // request succeeds.
        chooseAdapter.setEmptyView(R.layout.adapter_app_icon_empty, (ViewGroup) chooseCyc.getParent());

        iconAppAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes icons directly, which is valid because icons is the
                // adapter's data.
                if (view.getId() == R.id.noDragLl) {
                    MainIconBean.DataBean model = icons.get(position).t;

                    // Entries with isFix "1" cannot be added or removed from either grid.
                    if (model.getIsFix().equals("1")) {
                        return;
                    }

                    if (chooseIcons != null) {
                        // Removal path: it finds the first chosen entry with the same icon id that
                        // is marked added and not fixed. While the list has at most 3 entries, it
                        // checks the last one. If that entry's item type is 0, the match is only
                        // removed; otherwise an empty bean is appended after the removal so a free
                        // slot stays visible.
                        if (model.isAdd()) {
                            model.setAdd(false);

                            for (int i = 0; i < chooseIcons.size(); i++) {
                                MainIconBean.DataBean chooseModel = chooseIcons.get(i);
                                if (!model.getIconId().equals(chooseModel.getIconId())
                                        || !chooseModel.isAdd() || chooseModel.getIsFix().equals("1")) {
                                    continue;
                                }
                                if (chooseIcons.size() > 3) {

                                } else {
                                    MainIconBean.DataBean dataBean = chooseIcons.get(chooseIcons.size() - 1);
                                    if (dataBean != null && dataBean.getItemType() == 0) {
                                        chooseIcons.remove(chooseModel);
                                    } else {
                                        chooseIcons.remove(chooseModel);
                                        MainIconBean.DataBean iconBean = new MainIconBean.DataBean();
                                        chooseIcons.add(iconBean);
                                    }
                                }
                                break;
                            }

                            iconAppAdapter.notifyDataSetChanged();
                            chooseAdapter.notifyDataSetChanged();

                        } else {
                            // Add path. Examples: [A, B, placeholder] has size 3 and an empty last
                            // entry, so the placeholder is replaced and the list becomes [A, B,
                            // C]. [A, placeholder] gets C inserted before the placeholder, giving
                            // [A, C, placeholder]. [A, B, C] has a filled last entry, so the limit
                            // toast is shown and nothing changes.
                            if (chooseIcons != null && chooseIcons.size() > 0) {
                                MainIconBean.DataBean lastBean = chooseIcons.get(chooseIcons.size() - 1);
                                if (chooseIcons.size() >= 3 && !TextUtils.isEmpty(lastBean.getEventId())) {
                                    AlertUtil.showToast(MainEditActivity.this, "首页最多只能加3个应用");
                                    return;
                                }

                                model.setAdd(true);
                                iconAppAdapter.notifyItemChanged(position);

                                // The chosen entry is a separate copy of the catalogue model, so
                                // the two lists stay in step only through their added flags, which
                                // are matched by icon id.
                                MainIconBean.DataBean addedBean = new MainIconBean.DataBean();
                                addedBean.setEventId(model.getEventId());
                                addedBean.setIconId(model.getIconId());
                                addedBean.setName(model.getName());
                                addedBean.setType(model.getType());
                                addedBean.setIcon(model.getIcon());
                                addedBean.setIsFix(model.getIsFix());
                                addedBean.setAdd(true);

                                if (chooseIcons.size() >= 3 && TextUtils.isEmpty(lastBean.getEventId())) {
                                    chooseIcons.remove(chooseIcons.size() - 1);
                                    chooseIcons.add(addedBean);
                                } else if (chooseIcons.size() < 3 && TextUtils.isEmpty(lastBean.getEventId())) {
                                    chooseIcons.add(chooseIcons.size() - 1, addedBean);
                                } else if (chooseIcons.size() < 3 && !TextUtils.isEmpty(lastBean.getEventId())) {
                                    chooseIcons.add(addedBean);
                                }

                                chooseAdapter.notifyDataSetChanged();

                            } else {
                                // The first choice into an empty list adds the copy followed by a
                                // placeholder slot.
                                model.setAdd(true);
                                iconAppAdapter.notifyItemChanged(position);

                                MainIconBean.DataBean dataBean = new MainIconBean.DataBean();
                                dataBean.setEventId(model.getEventId());
                                dataBean.setIconId(model.getIconId());
                                dataBean.setName(model.getName());
                                dataBean.setType(model.getType());
                                dataBean.setIcon(model.getIcon());
                                dataBean.setIsFix(model.getIsFix());
                                dataBean.setAdd(true);
                                chooseIcons.add(dataBean);

                                // empty placeholder slot after the chosen icon
                                MainIconBean.DataBean iconBean = new MainIconBean.DataBean();
                                chooseIcons.add(iconBean);
                                chooseAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        chooseAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Placeholders, which have an empty icon id, and fixed entries ignore taps.
                // Otherwise the matching catalogue entry is unmarked by icon id, and this entry is
                // removed by position using the same placeholder rule as the catalogue handler.
                if (view.getId() == R.id.dragLl) {
                    MainIconBean.DataBean model = chooseIcons.get(position);

                    if (TextUtils.isEmpty(model.getIconId())) {
                        return;
                    }

                    if (model.getIsFix().equals("1")) {
                        return;
                    }

                    if (model.isAdd() && !model.getIsFix().equals("1")) {
                        for (int i = 0; i < icons.size(); i++) {
                            if (icons.get(i).t == null) {
                                continue;
                            }
                            MainIconBean.DataBean data = icons.get(i).t;
                            if (model.getIconId().equals(data.getIconId()) && !data.getIsFix().equals("1")) {
                                data.setAdd(false);
                                break;
                            }
                        }
                        if (chooseIcons.size() > 3) {

                        } else {
                            MainIconBean.DataBean dataBean = chooseIcons.get(chooseIcons.size() - 1);
                            if (dataBean != null && dataBean.getItemType() == 0) {
                                chooseIcons.remove(position);
                            } else {
                                chooseIcons.remove(position);
                                MainIconBean.DataBean iconBean = new MainIconBean.DataBean();
                                chooseIcons.add(iconBean);
                            }
                        }

                        // Both lists are passed back into their own adapters, which redraws both
                        // grids after the edit.
                        chooseAdapter.setNewData(chooseIcons);
                        iconAppAdapter.setNewData(icons);
                    }

                }
            }
        });

    }

    /**
     * Flattens each catalogue group into its header, its apps, and one empty bean. getQuickIcon
     * runs only from this success callback, so selection marks are always applied to an already
     * loaded catalogue.
     */
    private void getZhengWuIcon() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2066", hashMap, true) {
            @Override
            protected void onSuccess(JSONObject result) {
                if (result == null) {
                    return;
                }

                // An empty or missing resultList clears the catalogue but still goes on to load
                // the selection.
                List<MainIconBean> arrays = JSON.parseArray(result.getString("resultList"), MainIconBean.class);
                if (arrays != null && arrays.size() > 0) {
                    icons.clear();
                    for (int i = 0; i < arrays.size(); i++) {
                        WorkIconSectionBean sectionBean = new WorkIconSectionBean(true, arrays.get(i).getName());
                        icons.add(sectionBean);

                        List<MainIconBean.DataBean> subs = arrays.get(i).getData();
                        // The order value restarts at 0 in each group, so it records an app's
                        // position within its own section.
                        int order = 0;
                        for (int p = 0; p < subs.size(); p++) {
                            MainIconBean.DataBean sub = subs.get(p);
                            sub.setOrder(order);
                            order++;
                            WorkIconSectionBean subBean = new WorkIconSectionBean(sub);
                            icons.add(subBean);
                        }

                        // This bean has no icon id, so the span lookup gives it a full row.
                        WorkIconSectionBean nullBean = new WorkIconSectionBean(new MainIconBean.DataBean());
                        icons.add(nullBean);
                    }
                    iconAppAdapter.notifyDataSetChanged();

                    getQuickIcon();
                } else {
                    icons.clear();
                    iconAppAdapter.notifyDataSetChanged();

                    getQuickIcon();
                }

            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                emptyView.setVisibility(View.VISIBLE);
            }
        };
    }

    private void getQuickIcon() {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        new HttpRequestWithArgs<JSONObject>(mContext, "Yzw2065", hashMap, true) {
            @Override
            protected void onSuccess(JSONObject result) {
                // A successful response hides the retry view even if its body turns out to be
                // null.
                emptyView.setVisibility(View.GONE);
                if (result == null) {
                    return;
                }

                // Every entry from the server is marked as added, so a tap on it in the chosen
                // grid removes it.
                List<MainIconBean.DataBean> arrays = JSON.parseArray(result.getString("homePageList"), MainIconBean.DataBean.class);
                if (arrays != null && arrays.size() > 0) {
                    chooseIcons.clear();
                    for (int i = 0; i < arrays.size(); i++) {
                        MainIconBean.DataBean sub = arrays.get(i);
                        sub.setAdd(true);
                        chooseIcons.add(sub);
                    }

                    // Example: 2 entries give [A, B, placeholder], while 3 or more get no
                    // placeholder, so the grid shows a free slot only when there is room.
                    if (chooseIcons.size() < 3) {
                        MainIconBean.DataBean nullBean = new MainIconBean.DataBean();
                        chooseIcons.add(nullBean);
                    }
                    chooseAdapter.setNewData(chooseIcons);

                    if (chooseIcons != null && chooseIcons.size() > 0) {
                        for (int i = 0; i < chooseIcons.size(); i++) {
                            MainIconBean.DataBean quickDataBean = chooseIcons.get(i);
                            if (TextUtils.isEmpty(quickDataBean.getIconId())) {
                                continue;
                            }

                            // The inner loop does not stop at the first match, so an app listed in
                            // several catalogue sections is marked in each of them.
                            for (int p = 0; p < icons.size(); p++) {
                                if (icons.get(p).t == null) {
                                    continue;
                                }

                                MainIconBean.DataBean data = icons.get(p).t;
                                if (quickDataBean.getIconId().equals(data.getIconId())) {
                                    data.setAdd(true);
                                }
                            }
                        }
                    }

                    iconAppAdapter.notifyDataSetChanged();
                } else {
                    // With no chosen apps, only a single placeholder slot is shown.
                    MainIconBean.DataBean nullBean = new MainIconBean.DataBean();
                    chooseIcons.add(nullBean);
                    chooseAdapter.setNewData(chooseIcons);
                }
            }

            @Override
            protected void onFailure(String msg) {
                super.onFailure(msg);
                emptyView.setVisibility(View.VISIBLE);
            }
        };
    }

    @Override
    protected void onDestroy() {
        // Any vibration still running is stopped before the activity goes away.
        if (vibrator != null) {
            vibrator.cancel();
        }
        super.onDestroy();
    }
}
