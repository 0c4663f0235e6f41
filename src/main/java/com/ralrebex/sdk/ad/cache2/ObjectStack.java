package com.ralrebex.sdk.ad.cache2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A stack over an ArrayList; the last element is the top and index 0 the bottom.
 */
public class ObjectStack<T> implements Serializable {
	private static final long serialVersionUID = 74027006708386243L;
	private ArrayList<T> items;

	public ObjectStack() {
		items = new ArrayList<T>();
	}

	public ObjectStack(T item) {
		this();
		items.add(item);
	}
	
	public ArrayList<T> getItems() {
		return items;
	}

	/**
	 * 将栈中指定位置的对象向顶部移动
	 * @param index 指定位置
	 */
	public void moveToTop(int index){
		if(size() <=1){
			return;
		}
		//不是最后一个的时候才需要换
		if(index < size() - 1){
			// Pushing before removing keeps index valid, since the copy lands after it; elements
			// above shift down by one. Example: [a,b,c] with index 0 becomes [b,c,a].
			push(items.get(index));
			items.remove(index);
		}
	}
	
	/**
	 * 将栈中对象的向顶部移动
	 * @param object 需要移动的对象
	 */
	public void moveToTop(T object){
		if(size() <=1){
			return;
		}
		// object must not be null, because equals is called on it.
		for (int i = 0; i < size(); i++) {
			if(object.equals(items.get(i))){
				//only the first match is moved, and only if it is not already on top
				if(i != (size() - 1)){
					moveToTop(i);
				}
				break;
			}
		}
	}
	
	/**
	 * 将栈中指定位置的对象与顶部对象交换
	 * @param index 指定位置
	 */
	public void swapWithTop(int index){
		if(size() <=1){
			return;
		}
		//不是最后一个的时候才需要换
		if(index < size() - 1){
			// Only the two positions exchange; everything else stays put. Example: [a,b,c] with
			// index 0 becomes [c,b,a].
			T target = items.get(index);
			T last = items.get(size()-1);
			items.set(size()-1, target);
			items.set(index, last);
		}
	}
	
	/**
	 * 将栈中对象的与顶部交换
	 * @param object 需要交换的对象
	 */
	public void swapWithTop(T object){
		if(size() <=1){
			return;
		}
		// object must not be null, because equals is called on it.
		for (int i = 0; i < size(); i++) {
			if(object.equals(items.get(i))){
				//only the first match is swapped, and only if it is not already on top
				if(i != (size() - 1)){
					swapWithTop(i);
				}
				break;
			}
		}
	}

	/**
	 * 入栈操作
	 */
	public void push(T newItem){
		items.add(newItem);
	}
	
	/**
	 * 得到栈顶元素，不对栈做任何操作
	 * @throws IndexOutOfBoundsException
	 */
	public T peek(){
		if(isEmpty()){
			throw new IndexOutOfBoundsException("空栈异常");
		}else{
			return items.get(items.size() -1);
		}
	}
	
	/**
	 * 判断栈是否为空
	 */
	public boolean isEmpty(){
		return items.size() == 0;
	}
	
	/**
	 * 清除栈中所有元素
	 */
	public void clear(){
		items.clear();
	}
	
	/**
	 * 设置栈
	 */
	public void setItems(ArrayList<T> stack){
		// The given list is stored as-is, so later changes to it change the stack.
		this.items = stack;
	}
	
	/**
	 * 得到栈中元素个数
	 */
	public int size(){
		return items.size();
	}
	/**
	 * 出栈操作
	 */
	public T pop(){
		T object = null;
		// An empty stack yields null here, whereas peek throws.
		if(!isEmpty()){
			object = items.get(items.size() -1);
			items.remove(items.size() - 1);
		}
		return object;
	}
	
	
	
}
