/*
 * Lists the recorded requests. The adapter is built from RequestDataHelper's live list and follows
 * it as the helper's listener. The clear button empties the helper, which then refreshes the list
 * through that listener.
 */
package com.velvatra.debug.menu.request;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvatra.debug.R;

/**
 * request 列表
 */
@Route(path = "/debug/menu/request")
public class RequestListActivity extends AppCompatActivity {

    public RecyclerView recyclerView;
    public RequestAdapter adapter;

    public final void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.f);
        // Passing the helper's own list lets the adapter's change handler copy the current
        // contents.
        adapter = new RequestAdapter(this, RequestDataHelper.getInstance().getItems());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g);
        initRecyclerView();

        findViewById(R.id.e).setOnClickListener(view -> {
            RequestDataHelper.getInstance().clear();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the listener stops the singleton from keeping this screen's adapter, and
        // through it this activity, after destruction.
        RequestDataHelper.getInstance().setListener(null);
    }
}
