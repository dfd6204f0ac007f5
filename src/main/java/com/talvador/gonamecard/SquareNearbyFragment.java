/*
 * Lists nearby cards from a NearbyAdapter in a ListView with a loading footer, beside an empty
 * text, an error view and a progress bar; the show*View methods make one of these four visible and
 * record its id in visibleViewId. Loading starts in onCreate, before any view exists, and results
 * return through the onCardLoadListener callbacks, which switch views and post footer states to
 * uiHandler. onViewCreated attaches the adapter and restores whichever child was last shown. The
 * start-to-find button gets a NearbyShowDialogListener, and createChoiceDialog builds a
 * single-choice sort dialog that starts on selectedChoice.
 */
package com.talvador.gonamecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvador.gonamecard.card.AsyncImageLoader;
import com.talvador.gonamecard.selfdefui.ListFooterLoadingView;

public class SquareNearbyFragment extends Fragment implements SquarePagerAdapter.OnRefreshListener,
        onCardLoadListener {

    private ListView listView;
    ListAdapter adapter;
    ListFooterLoadingView footerView;
    private ProgressBar loadingProgress;
    private TextView emptyText;
    private View errorView;

    /**
     * -1 until some child has been shown; onViewCreated uses it to restore that child.
     */
    private int visibleViewId = -1;

    /**
     * When no child id is remembered, onViewCreated shows the progress bar while this is false and
     * the list once it is true; onCreate and refresh reset it to false.
     */
    boolean hasLoaded;

    boolean refreshing;

    /**
     * Index of the item checked when the sort dialog opens; 1 selects the second entry of
     * nearby_sort_choices_array.
     */
    int selectedChoice = 1;

    /**
     * Builds a new dialog on each call and reads selectedChoice at that moment, so a changed value
     * shows up the next time the dialog is built.
     */
    final Dialog createChoiceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.square_sort_choice_title);
        builder.setSingleChoiceItems(R.array.nearby_sort_choices_array, selectedChoice,
                choiceListener);
        return builder.create();
    }

    /**
     * Created with the fragment, so every dialog built by createChoiceDialog shares this one
     * listener.
     */
    final DistanceClickListener choiceListener = new DistanceClickListener(this);

    /**
     * Shows the progress bar first; a negative adapter position leads to loadNearbyCards(1000),
     * any other position to the adapter's own refresh.
     */
    private void loadData() {
        showLoadingView();
        if (((NearbyAdapter) adapter).getPosition() < 0) {
            ((NearbyAdapter) adapter).loadNearbyCards(1000);
        } else {
            ((NearbyAdapter) adapter).refresh();
        }
    }

    /**
     * False while listView has not yet been set by onCreateView.
     */
    private boolean isListVisible() {
        return (listView != null) && (listView.getVisibility() == View.VISIBLE);
    }

    Handler uiHandler = new SquareNearbyHandler(this);

    /**
     * Marks a refresh and empties the adapter, so the next completion or onResume posts 4099 once
     * and old cards are dropped.
     */
    final void refresh() {
        refreshing = true;
        hasLoaded = false;
        ((NearbyAdapter) adapter).clear();
        loadData();
    }

    /**
     * Builds the footer with 10 sp text and 8 dp vertical padding in pixels, and maps each footer
     * state key to a prompt string.
     */
    private void setupFooter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        footerView = new ListFooterLoadingView(getActivity());
        footerView.setTextColor(0xff5a5a5a);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, dm);
        footerView.setTextSize(size);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        footerView.setPadding(0, padding, 0, padding);
        // prompt text for each footer state
        footerView.initPrompts(4099, R.string.square_loading_scroll);
        footerView.initPrompts(4097, R.string.square_loading_metadata);
        footerView.initPrompts(4098, R.string.square_loading_pause);
        footerView.initPrompts(4100, R.string.square_loading_error);
        footerView.setOnClickListener(new NearbyLoadClickListener(this));
    }

    /**
     * The footer goes in before setAdapter, which older ListView versions require; the count check
     * keeps repeated calls from adding it twice.
     */
    final void attachAdapter() {
        if (listView != null) {
            if (listView.getFooterViewsCount() <= 0) {
                listView.addFooterView(footerView);
            }
            listView.setAdapter(adapter);
        }
    }

    /**
     * Each show*View method makes one of the four children visible and hides the rest; if that
     * view is null, visibleViewId keeps its old value.
     */
    private void showListView() {
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
            visibleViewId = listView.getId();
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void showErrorView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
            visibleViewId = errorView.getId();
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    final void showLoadingView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.GONE);
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
            visibleViewId = loadingProgress.getId();
        }
    }

    private void showEmptyView() {
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
            visibleViewId = emptyText.getId();
        }
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    private void scrollToTop() {
        if (listView != null) {
            // Jumps to the first row.
            listView.setSelection(0);
        }
    }

    public static SquareNearbyFragment newInstance() {
        return new SquareNearbyFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Marks a refresh and starts loading before any view exists; the show*View calls inside do
     * nothing while the views are null, so visibleViewId stays -1 and onViewCreated later shows
     * the progress bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMenuVisibility(false);
        setHasOptionsMenu(false);
        refreshing = true;
        hasLoaded = false;
        // The footer is built before loadData runs, so attachAdapter finds it ready.
        setupFooter();
        adapter = new NearbyAdapter(this, getActivity());
        ((NearbyAdapter) adapter).setLoadListener(this);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent; all four children start GONE so that onViewCreated decides
        // which one appears.
        View v = inflater.inflate(R.layout.square_nearby, null);

        listView = (ListView) v.findViewById(R.id.nearby_listview);
        listView.setVisibility(View.GONE);

        emptyText = (TextView) v.findViewById(R.id.square_nearby_empty_text);
        emptyText.setVisibility(View.GONE);

        Button btn = (Button) v.findViewById(R.id.square_nearby_start_to_find_btn);
        btn.setOnClickListener(new NearbyShowDialogListener(this));

        loadingProgress = (ProgressBar) v.findViewById(R.id.nearby_loading_progress);
        loadingProgress.setVisibility(View.GONE);

        errorView = v.findViewById(R.id.square_error_view);
        errorView.setVisibility(View.GONE);
        errorView.findViewById(R.id.square_btn_error_retry).setOnClickListener(
                new NearbyRefreshListener(this));
        return v;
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
        // The first completion after a refresh posts 4099 and clears the flag; onResume does the
        // same if it runs first, so only one of the two posts it.
        if (refreshing) {
            uiHandler.sendEmptyMessage(4099);
            refreshing = false;
        }

        // With items, the list is shown and scrolled to the top only when it was hidden, so a list
        // already on screen keeps its position; the footer then gets what 4097 with arg1 4099.
        if (result > 0) {
            if (!isListVisible()) {
                showListView();
                scrollToTop();
            }
            Message.obtain(uiHandler, 4097,
                    4099, -1).sendToTarget();
        } else {
            // With no new items, an empty adapter shows the empty text; when cards are already
            // listed, the footer gets arg1 4098 instead.
            if ((adapter == null) || adapter.isEmpty()) {
                showEmptyView();
            } else {
                Message.obtain(uiHandler, 4097,
                        4098, -1).sendToTarget();
            }
        }
    }

    @Override
    public void onLoadingExceptionOccurred(int excepType, String msg, Object obj) {
        // An error replaces the screen only when nothing is listed; otherwise it goes to the
        // footer as arg1 4099.
        if ((adapter == null) || adapter.isEmpty()) {
            showErrorView();
        } else {
            Message.obtain(uiHandler, 4097,
                    4099, -1).sendToTarget();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts 4099 for a refresh that has not completed yet and clears the flag, so
        // onEndLoadingCard will not post it again.
        if (refreshing) {
            refreshing = false;
            uiHandler.sendEmptyMessage(4099);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartLoadingCard() {
        // Posts what 4097 with arg1 4097, the key given the metadata-loading prompt in
        // setupFooter.
        Message.obtain(uiHandler, 4097,
                4097, -1).sendToTarget();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached first so the list has its footer and adapter whichever child ends up visible.
        attachAdapter();
        // Restores the child shown before the view was rebuilt, found by the id that visibleViewId
        // recorded.
        if (visibleViewId != -1) {
            View v = view.findViewById(visibleViewId);
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a remembered child, the progress bar stays up until hasLoaded is true.
            if (!hasLoaded) {
                showLoadingView();
            } else {
                showListView();
                attachAdapter();
            }
        }
    }
}
