/*
 * Activity base that builds its content through data binding: initContentView inflates
 * getLayoutId, makes this activity the binding's lifecycle owner so LiveData bindings follow it,
 * then passes the binding to onBindingCreated.
 */
package com.bx.core.base;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

abstract public class BaseBindingActivity<Binding extends ViewDataBinding> extends BaseActivity {

    public Binding binding;


    @Override
    public void initContentView(){
        binding=DataBindingUtil.setContentView(this, getLayoutId());
        binding.setLifecycleOwner(this);
        onBindingCreated(binding);
    }

    public void onBindingCreated(Binding binding){

    }
}
