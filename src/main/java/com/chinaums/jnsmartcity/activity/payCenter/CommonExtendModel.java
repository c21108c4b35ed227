package com.chinaums.jnsmartcity.activity.payCenter;

/**
 * Pairs any model object with a mutable selected flag, so adapters such as ChoosePayAdapter can
 * keep their selection in the data rather than in recycled views.
 */
public class CommonExtendModel<T>
{
	private T model; //公共模型
	private boolean isChecked; //是否选中

	public T getModel()
	{
		return model;
	}

	public void setModel(T model)
	{
		this.model = model;
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public void setChecked(boolean checked)
	{
		isChecked = checked;
	}

	public CommonExtendModel(T model, boolean isChecked)
	{
		this.model = model;
		this.isChecked = isChecked;
	}

	public CommonExtendModel()
	{

	}
}
