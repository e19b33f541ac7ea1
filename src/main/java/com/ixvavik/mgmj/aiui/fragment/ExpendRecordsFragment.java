/*
 * Shows the points records page by page in a RecyclerView built in code. loadNextPage runs once
 * when the view is created and again whenever scrolling reaches the bottom. It works out the page
 * number from how many records are held, posts command 1045 and appends the returned rows. The
 * fields total and loading, shared between calls, stop extra requests: loading blocks a second
 * request in flight, and total ends paging once every record is held.
 */
package com.ixvavik.mgmj.aiui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvavik.app.R;
import com.ixvavik.mgmj.manager.UserSession;
import com.ixvavik.mgmj.network.ApiRequester;
import com.ixvavik.mgmj.network.interfaces.BizCallBackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user's points records (command 1045), one row each: title, time and points. The
 * next page loads when the list reaches its end, until all the total records are shown.
 */
public class ExpendRecordsFragment extends BaseFragment {
    private static final int PAGE_SIZE = 20;
    private final List<JSONObject> records = new ArrayList<>();
    private final RecordAdapter adapter = new RecordAdapter();
    /**
     * -1 until the first response, so the records.size() == total check cannot match the empty
     * list before anything has loaded.
     */
    private int total = -1;
    /**
     * True while a request is in flight; both callbacks clear it.
     */
    private boolean loading;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom, so every scroll event there tries
                // a load. The guards in loadNextPage keep this to one request at a time.
                if (!view.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        loadNextPage();
    }

    private void loadNextPage() {
        // Nothing to do when logged out, while a request is in flight, or once every record is
        // held.
        if (!UserSession.getInstance().isLogin() || loading || records.size() == total) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        // Page from records held: 0 held gives page 1, and 40 held gives page 3.
        params.put("currentPage", records.size() / PAGE_SIZE + 1);
        params.put("pageSize", PAGE_SIZE);
        ApiRequester.post(getActivity(), "1045", params, new BizCallBackListener() {
            @Override
            public void onSuccess(String result) {
                // Cleared before parsing, so a JSONException still lets the next load run.
                loading = false;
                try {
                    JSONObject data = new JSONObject(result).getJSONObject("data");
                    JSONArray list = data.getJSONArray("records");
                    for (int i = 0; i < list.length(); i++) {
                        records.add(list.getJSONObject(i));
                    }
                    // An empty page sets total to the count held, which ends paging even without a
                    // total field. Otherwise the server's total is used, falling back to the count
                    // held. Example: with 40 held and total 45, one more page may load.
                    total = list.length() == 0 ? records.size() : data.optInt("total", records.size());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    showToast("数据异常");
                }
            }

            @Override
            public void onFailed(String errMsg) {
                loading = false;
                showToast(errMsg);
            }
        });
    }

    private class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expend_record, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            JSONObject record = records.get(position);
            ((TextView) holder.itemView.findViewById(R.id.record_title_tv)).setText(record.optString("title"));
            ((TextView) holder.itemView.findViewById(R.id.record_time_tv)).setText(record.optString("createTime"));
            ((TextView) holder.itemView.findViewById(R.id.record_points_tv)).setText(record.optString("points"));
        }

        @Override
        public int getItemCount() {
            return records.size();
        }
    }
}
