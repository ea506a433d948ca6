/*
 * Shows a pull-to-refresh, paged list of anchor notification entries loaded from
 * UserCenterUserApi.getAnchorNotifyPage. Refresh and load-more both build a DataMiner through
 * createPageMiner, which asks for the page after the cursor held in anchorId. extractList then
 * stores the page's anchor and end flag, so each load-more continues from the last page received.
 * Refresh resets the cursor to "0" first, and hasData reports more data until a page arrives
 * marked as the end.
 */
package com.ixrovio.usercenter.personal.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.usercenter.R;
import com.ixrovio.usercenter.data.api.UserCenterUserApi;
import com.ixrovio.usercenter.personal.adapter.AnchorNotifyListAdapter;
import com.elralix.net.bean.ResponseResult;
import com.elralix.ui.recycleview.BaseQuickAdapter;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.paginglist.entity.PageResult;
import com.velvatra.paradigm.dataview.DataMiner;
import com.velvatra.paradigm.dataview.DataMinerObserver;
import com.velvatra.paradigm.dataview.DefaultLoadingView;
import com.velvatra.paradigm.dataview.LegoPTRRecyclerDataView;
import com.velvatra.paradigm.dataview.LoadingView;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class AnchorNotifyListView extends LegoPTRRecyclerDataView {


	/**
	 * Paging cursor sent with every page request. It is set to "0" on refresh and replaced by the
	 * anchor of each page read in extractList.
	 */
	private String anchorId;

	/**
	 * End flag copied from the last page read; it alone decides hasData.
	 */
	private boolean isEnd;

	/**
	 * Adapter created in createAdapter, kept here and also returned.
	 */
	private BaseQuickAdapter<AnchorNotifyInfo, ?> adapter;


	@Override
	public Object fetchData(DataMiner miner) {
		AppMethodBeat.i(47964);
		// Hands back the list of the loaded page. Reading it through extractList also updates the
		// cursor and the end flag.
		ArrayList<AnchorNotifyInfo> list = this.extractList(miner);
		AppMethodBeat.o(47964);
		return list;
	}



	public AnchorNotifyListView(Context context) {
		this(context, null);
	}

	public AnchorNotifyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		AppMethodBeat.i(47953);
		// Loading starts from the constructor, so both constructors begin fetching as soon as the
		// view is built.
		this.load();
		AppMethodBeat.o(47953);
	}

	@Override
	public DataMiner createRefreshMiner(DataMinerObserver observer) {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 726, 0);
		if (patchResult.isSupported) {
			return (DataMiner) patchResult.result;
		}
		AppMethodBeat.i(47955);
		// The cursor is reset before the miner is built, so a refresh requests the first page
		// rather than the page after whatever was loaded last.
		this.anchorId = "0";
		DataMiner result = this.createPageMiner(observer);
		AppMethodBeat.o(47955);
		return result;
	}

	@Override
	public boolean hasData(ArrayList data) {
		// The passed list is ignored and only the end flag of the last page counts. For example, a
		// page with end set to true stops further load-more even if it held items.
		return !this.isEnd;
	}

	@Override
	public DataMiner createLoadMoreMiner(DataMinerObserver observer) {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 726, 1);
		if (patchResult.isSupported) {
			return (DataMiner) patchResult.result;
		}
		AppMethodBeat.i(47958);
		// Unlike refresh, the cursor is left as it is, so this request asks for the page after the
		// last anchor stored by extractList.
		DataMiner result = this.createPageMiner(observer);
		AppMethodBeat.o(47958);
		return result;
	}

	public ArrayList<AnchorNotifyInfo> extractList(DataMiner miner) {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{miner}, this, false, 726, 2);
		if (patchResult.isSupported) {
			return (ArrayList) patchResult.result;
		}
		AppMethodBeat.i(47959);
		// The miner's data is expected to be the PageResult produced by the mapping in
		// createPageMiner; any other type fails this cast.
		PageResult page = (PageResult) miner.getData();
		// Storing the anchor and end flag here is what moves paging forward. A load-more built
		// before this runs reuses the old cursor.
		this.anchorId = page.anchor;
		this.isEnd = page.end;
		ArrayList<AnchorNotifyInfo> list = (ArrayList<AnchorNotifyInfo>) page.list;
		AppMethodBeat.o(47959);
		return list;
	}

	@Override
	public BaseQuickAdapter<AnchorNotifyInfo, ?> createAdapter() {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 726, 3);
		if (patchResult.isSupported) {
			return (BaseQuickAdapter) patchResult.result;
		}
		AppMethodBeat.i(47961);
		// The adapter starts with no items passed in.
		this.adapter = new AnchorNotifyListAdapter(null);
		AppMethodBeat.o(47961);
		return this.adapter;
	}

	@Override
	public LoadingView createLoadingView(Context context) {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{context}, this, false, 726, 4);
		if (patchResult.isSupported) {
			return (LoadingView) patchResult.result;
		}
		AppMethodBeat.i(47962);
		// The empty state is shown with this text and the no-data image.
		LoadingView result = new DefaultLoadingView(context);
		((DefaultLoadingView)result).setEmptyText("还没有关注好友，快去关注一波");
		((DefaultLoadingView)result).setEmptyImage(R.drawable.uc_icon_no_data_no_body);
		AppMethodBeat.o(47962);
		return result;
	}

	private DataMiner createPageMiner(DataMinerObserver observer) {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{observer}, this, false, 726, 5);
		if (patchResult.isSupported) {
			return (DataMiner) patchResult.result;
		}
		AppMethodBeat.i(47963);
		// The request uses the cursor value current at this moment, not its value when the miner
		// later runs.
		Flowable getAnchorNotifyPage = UserCenterUserApi.getAnchorNotifyPage(this.anchorId);
		// Unwraps each response to its PageResult, so the miner's data is the page itself.
		Flowable listIRPageFlowable = getAnchorNotifyPage.map((Function<ResponseResult<PageResult<AnchorNotifyInfo>>, PageResult>) ResponseResult::getData);
		DataMiner result = new DataMiner<>(listIRPageFlowable, observer);
		AppMethodBeat.o(47963);
		return result;
	}
}
