/*
 * A list fragment that shows contact push cards from a ContactPushAdapter, and loads them only
 * when the stored "allow_to_scan_contacts" preference is true. Its root is a FrameLayout stacking
 * the standard list content, an error view and an empty view; the show*View methods make one of
 * these visible and remember its id in visibleViewId, so onViewCreated can restore it after the
 * view is rebuilt. Loading starts by sending 4097 to uiHandler, and the adapter reports back
 * through the onCardLoadListener callbacks, which post footer updates to uiHandler or switch
 * views. refresh resets the package-private refreshing and dataLoaded flags before each reload.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.selfdefui.ListFooterLoadingView;

public class SquareContactPushFragment extends ListFragment implements SquarePagerAdapter.OnRefreshListener,
        onCardLoadListener {    
    
    ListAdapter adapter;    
    ListFooterLoadingView footerView;
    private View contentView;
    private View errorView;
    private View emptyView;
    
    /**
     * Id of the child last made visible, or -1 while none has been shown; onViewCreated uses it to
     * bring back the same child.
     */
    private int visibleViewId = -1;
    
    boolean dataLoaded;    
    boolean refreshing;
    /**
     * Read from preferences in onCreate; while false, onRefresh does nothing and onViewCreated
     * shows only the empty view.
     */
    boolean allowScanContacts = false;
    
    Handler uiHandler = new ContactPushHandler(this);
    
    /**
     * When called from onCreate the content view does not exist yet, so getListView throws
     * IllegalStateException; the empty catch swallows it and skips setListShown, which needs the
     * view too. The 4097 message is sent in either case.
     */
    private void startLoading() {
        showContentView();
        ListView list = null;
        try {
            list = getListView();
        } catch (Exception e) {
        }
        if (list != null) {
            setListShown(false);
        }
        
        uiHandler.sendEmptyMessage(4097);
    }
    
    /**
     * Empties the adapter before reloading so cards from the previous load are not kept; the cast
     * requires the adapter created in onCreate.
     */
    final void refresh() {
        refreshing = true;
        dataLoaded = false;
        ((ContactPushAdapter) adapter).clear();
        startLoading();
    }
    
    private void setupListView() { 
        ListView lv = getListView();        
        if (lv != null) {
            lv.setDivider(null);
            lv.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
            lv.setCacheColorHint(Color.TRANSPARENT);
            lv.setBackgroundColor(0xffe5e5e5);
            
            // Adds the footer only while the list has none, so repeated calls on the same list add
            // it once.
            if (lv.getFooterViewsCount() <= 0) {
                lv.addFooterView(footerView);
            }
        }
    }
    
    private void createFooter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        footerView = new ListFooterLoadingView(getActivity());
        footerView.setTextColor(0xff5a5a5a);
        // Converts 10 sp to pixels with the display's scaled density; at a scaled density of 2
        // this gives 20.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
        footerView.setTextSize(size);
        // 8 dp in pixels, truncated to int; at a density of 1.5 this gives 12.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        footerView.setPadding(0, padding, 0, padding);
        // prompt text for each footer state
        footerView.initPrompts(4099, R.string.square_loading_scroll);
        footerView.initPrompts(4097, R.string.square_loading_metadata);
        footerView.initPrompts(4098, R.string.square_loading_pause);
        footerView.initPrompts(4100, R.string.square_loading_error);
        footerView.setOnClickListener(new ContactPushStartListener(this));
    }
    
    /**
     * Like startLoading, this tolerates running before the content view exists: the exception from
     * getListView is caught and nothing is shown.
     */
    final void showList() {
        ListView list;
        try {
            list = getListView();
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        
        if (list != null) {
            setListShown(true);
            
            // An adapter with no items is detached, and ListFragment's built-in empty text shows
            // the no-pushes label instead.
            if (adapter != null && !adapter.isEmpty()) {
                setListAdapter(adapter);
            } else {
                setListAdapter(null);
                setEmptyText(getString(R.string.no_pushes_tips_label));
            }
        }
    }
    
    /**
     * Each show*View method makes one of the three children visible and hides the other two; if
     * the chosen view is still null, visibleViewId keeps its old value.
     */
    private void showContentView() {
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
            visibleViewId = contentView.getId();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
    
    private void showErrorView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            visibleViewId = errorView.getId();
        }
    }
    
    private void showEmptyView() {
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            visibleViewId = emptyView.getId();
        }
    }

    public static SquareContactPushFragment newInstance() {
        return new SquareContactPushFragment();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuVisibility(false);
        setHasOptionsMenu(false);
        // The footer is built before the adapter and before any loading, so it already exists when
        // setupListView adds it.
        createFooter();
        adapter = new ContactPushAdapter(this, getActivity());
        ((ContactPushAdapter) adapter).setOnCardLoadListener(this);
        
        // setPreference is given the activity before the flag is read; the flag is false when no
        // value is stored.
        PreferenceManage.getInstance().setPreference(getActivity());
        allowScanContacts = PreferenceManage.getInstance().getBoolean("allow_to_scan_contacts", false);
        // Loading can start here, before onCreateView; showContentView does nothing while
        // contentView is null, so visibleViewId stays -1.
        if (allowScanContacts) {
            refreshing = true;
            dataLoaded = false;
            startLoading();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        FrameLayout wrapper = new FrameLayout(getActivity());
        // Fixed ids let visibleViewId name one child and let onViewCreated find it again with
        // findViewById; every child starts GONE.
        wrapper.setId(0x00ffff00);
        wrapper.setBackgroundColor(0xffe5e5e5);
        
        errorView = inflater.inflate(R.layout.square_error_view, null);
        errorView.setId(0x00ffff02);
        errorView.setVisibility(View.GONE);
        View errorRetry = errorView.findViewById(R.id.square_btn_error_retry);
        errorRetry.setOnClickListener(new ContactScanRetryListener(this));
        
        emptyView = inflater.inflate(R.layout.empty_push, null);
        emptyView.setId(0x00ffff03);
        emptyView.setVisibility(View.GONE);
        View refreshButton = emptyView.findViewById(R.id.btn_push_refresh);
        refreshButton.setOnClickListener(new ContactScanEnableListener(this));
        
        // ListFragment's own content holds the progress and list containers that getListView and
        // setListShown operate on.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        contentView.setId(0x00ffff01);
        contentView.setVisibility(View.GONE);
        
        // Each child fills the wrapper, so visibility alone decides which one is seen.
        wrapper.addView(contentView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        wrapper.addView(errorView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        wrapper.addView(emptyView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        
        return wrapper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the AsyncImageLoader obtained for this activity when the fragment is destroyed.
        AsyncImageLoader.getInstance(getActivity()).release();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onEndLoadingCard(int result, Object obj) {
        
        // The first completion after a refresh posts 4098 once and clears the flag.
        if (refreshing) {
            uiHandler.sendEmptyMessage(4098);
            refreshing = false;
        }
        
        // A positive result posts what 4100 with arg1 4099, one of the keys given to
        // footerView.initPrompts.
        if (result > 0) {
            Message.obtain(uiHandler, 4100, 4099, -1).sendToTarget();
        } else if (!refreshing) {
            Message.obtain(uiHandler, 4100, 4098, -1).sendToTarget();
        }
    }

    @Override
    public void onLoadingExceptionOccurred(int excepType, String msg, Object obj) {
        // During a refresh the whole error view replaces the list; otherwise the failure goes to
        // the footer as what 4100 with arg1 4100, the key given the error prompt.
        if (refreshing) {
            showErrorView();
        } else {
            Message.obtain(uiHandler, 4100, 4100, -1).sendToTarget();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Ignored while scanning contacts is not allowed.
        if (allowScanContacts) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartLoadingCard() {
        // Posts what 4100 with arg1 4097, the key given the metadata-loading prompt in
        // createFooter.
        Message.obtain(uiHandler, 4100, 4097, -1).sendToTarget();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        View listView = view;
        // The view passed in is the wrapper returned by onCreateView, so its id changes from
        // 0x00ffff00 to 0x00ffff04.
        listView.setId(0x00ffff04);
        
        setupListView();
        
        // Brings back the child last shown before the view was rebuilt, and reattaches the adapter
        // when that child is the list content.
        if (visibleViewId != -1) {
            View v = view.findViewById(visibleViewId);
            if (v != null) {
                if (visibleViewId == 0x00ffff01) {
                    setListAdapter(adapter);
                }
                v.setVisibility(View.VISIBLE);
            }
        } else {
            // A first display with scanning disabled shows only the empty view.
            if (!allowScanContacts) {
                showEmptyView();
                return;
            }
            
            showContentView();
            // Until data has loaded, the list area shows ListFragment's progress indicator instead
            // of the list.
            if (dataLoaded) {
                showList();
            } else {
                setListShown(false);
            }
        }        
    }
}
