/*
 * Shows one recorded request: its URL and header as text, and its request and response bodies in
 * JSON viewers. The item arrives through ARouter as the requestData extra. It is injected before
 * the layout is set and the data is bound.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvatra.debug.R;
import com.velvatra.debug.jsonviewer.JsonRecyclerView;

/**
 * api 请求信息
 */
@Route(path = "/debug/request/viewer")
public class RequestViewerActivity extends AppCompatActivity {

    @Autowired(name = "requestData")
    public RequestItem requestItem;
    public TextView urlView;
    public TextView headerView;
    public JsonRecyclerView requestView;
    public JsonRecyclerView responseView;

    public final void initView() {
        urlView = (TextView) findViewById(R.id.j);
        headerView = (TextView) findViewById(R.id.g);
        requestView = (JsonRecyclerView) findViewById(R.id.h);
        responseView = (JsonRecyclerView) findViewById(R.id.i);
    }

    public final void bindData() {
        // Without an injected item the screen stays empty.
        if (requestItem == null) {
            return;
        }
        final String request = requestItem.request;
        final String response = requestItem.response;

        urlView.setText(requestItem.url);
        headerView.setText(requestItem.header);
        // A null request body is not bound, but the response is always bound, even when it is
        // null.
        if (request != null) {
            requestView.bindJson(request);
        }
        // The response is bound 50 ms later from the view's message queue, after the request
        // viewer has been filled.
        responseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                responseView.bindJson(response);
            }
        }, 50);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.h);
        initView();
        bindData();
    }
}
