package com.bigkoo.pickerview.timechoose.adapter;

/** 滚轮适配器基本接口 . */
public interface WheelAdapter<T> {
	
    /**
     * 返回项目的数量
     * @return the count of wheel items
     */
    public int getItemsCount();
    
    /**
     * 返回指定下标项目对象或者为空
     * @param index 项目下标
     * @return 某个项目对象或者为空
     */
    public T getItem(int index);
    /**
     * 返回指定项目对象的下标
     * @param o 项目对象
     * @return 项目下标
     */
    public int indexOf(T o);
    
}
