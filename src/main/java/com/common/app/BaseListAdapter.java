/*
 * Generic list adapter base that keeps its own list of the items, so later changes to the caller's
 * list structure do not affect it, and notifies observers after every bulk change. Callers replace
 * or append whole lists, optionally sorting the result with a comparator set beforehand or
 * tracking the smallest and largest items by that comparator. The context is held weakly and item
 * ids are plain positions.
 */
package com.common.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.common.log.Log;
import tech.mirovel.dove.util.ParamsEmptyChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List<T>  mDatas;
    protected WeakReference<Context> mWeakContext;
    protected Comparator<T> mComparator;
    /**
     * Null until an item is added through addListThenFindMinAndMax while a comparator is set; only
     * changeListThenFindMinAndMax resets the two bounds.
     */
    private T minValue;
    private T maxValue;

    public BaseListAdapter(Context context){
        this(context, null);
    }

    public BaseListAdapter(Context context, List<T> datas){
        mInflater = LayoutInflater.from(context);
        // Always a fresh list, filled element by element from the argument.
        mDatas = new ArrayList<T>();
        mWeakContext = new WeakReference<Context>(context);
        if(!ParamsEmptyChecker.isEmpty(datas)){
            for(int i = 0;i < datas.size();i++){
                mDatas.add(datas.get(i));
            }
        }
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items are inserted or sorted.
        return position;
    }

    /**
     * 直接清空原来的数据,然后赋值过来
     */
    public void changeList(List<T> reDatas){
        mDatas.clear();
        addList(reDatas);
    }

    /**
     * 直接添加一组数据
     */
    public void addList(List<T> reDatas){
        if(!ParamsEmptyChecker.isEmpty(reDatas)){
            for(int i = 0;i < reDatas.size();i++){
                mDatas.add(reDatas.get(i));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * 直接清空原来的数据,然后赋值过来,并经过Comparator排序
     */
    public void changeListThenSort(List<T> reDatas){
        mDatas.clear();
        addListThenSort(reDatas);
    }

    /**
     * 添加一组数据,并经过Comparator排序
     */
    public void addListThenSort(List<T> reDatas){
        if(!ParamsEmptyChecker.isEmpty(reDatas)){
            for(int i = 0;i < reDatas.size();i++){
                mDatas.add(reDatas.get(i));
            }
        }
        // The whole list, old and new items, is sorted, not only the added ones; without a
        // comparator the items keep insertion order and only an error is logged.
        if(mComparator != null && !ParamsEmptyChecker.isEmpty(mDatas)){
            Collections.sort(mDatas, mComparator);
        }else{
            Log.e("addListThenSort", "Comparator 为空或者数据源为空");
        }
        this.notifyDataSetChanged();
    }

    /**
     * 直接清空原来的数据,然后赋值过来,并找出最大最小值
     */
    public void changeListThenFindMinAndMax(List<T> reDatas){
        mDatas.clear();
        // Bounds are cleared so they reflect only the new list.
        minValue = null;
        maxValue = null;
        addListThenFindMinAndMax(reDatas);
    }

    /**
     *添加一组数据,并找出最大最小值，需要先设置Comparator,
     */
    public void addListThenFindMinAndMax(List<T> reDatas){
        // A missing comparator is only logged: items are still added, but the bounds stay as they
        // were.
        if (mComparator == null){
            Log.e("addListThenFindMinAndMax", "Comparator为空");
        }
        if(!ParamsEmptyChecker.isEmpty(reDatas)){
            for(int i = 0;i < reDatas.size();i++){
                T value = reDatas.get(i);
                mDatas.add(value);
                if(mComparator != null){
                    // The first item seeds both bounds; e.g. with an ascending comparator over 5,
                    // 2, 9: 5 sets min and max, 2 becomes min, 9 becomes max, giving 2 and 9.
                    if(minValue == null || maxValue == null){
                        minValue = value;
                        maxValue = value;
                    }else {
                        // else-if is enough because a value below the minimum cannot also exceed
                        // the maximum.
                        if(mComparator.compare(value, minValue) < 0){
                            minValue = value;
                        }else if(mComparator.compare(value, maxValue) > 0){
                            maxValue = value;
                        }
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    public void setListComparator(Comparator<T> comparator){
        this.mComparator = comparator;
    }

    public T getMinValue(){
        return minValue;
    }

    public T getMaxValue(){
        return maxValue;
    }

    protected Context getContext(){
        // May return null once the context has been garbage-collected.
        return mWeakContext.get();
    }
}
