/*
 * Runs the media-picking screen. initView binds the views, styles them from the SelectionSpec
 * singleton and adds either a VideoFragment or an AlbumFragment to the content container. It then
 * observes the ViewModel's album list to wire up the album popup, and requests storage permission
 * so that a grant starts album loading. The selection arrives through setSelectedItems, which
 * refreshes the confirm button. Confirm either batch-crops the selection and opens a crop preview
 * (request 27), or returns the selection bundle with result 121; back returns it with 123. Results
 * for requests 26, 27 and 30 are passed on to the album fragment.
 */
package com.velvatra.android.luxalbum.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.ui.base.BaseAppCompatActivity;
import com.velvatra.adapter.BaseQuickAdapter;
import com.elralix.ui.util.ActivityUtils;
import com.velvatra.android.luxalbum.R;
import com.velvatra.android.luxalbum.collection.SelectedItemCollection;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropCallback;
import com.velvatra.android.luxalbum.crop.BitmapBatchCropUtils;
import com.velvatra.android.luxalbum.helper.EditType;
import com.velvatra.android.luxalbum.helper.SelectionSpec;
import com.velvatra.android.luxalbum.model.Album;
import com.velvatra.android.luxalbum.model.AlbumItem;
import com.velvatra.android.luxalbum.ui.adapter.AlbumsAdapter;
import com.velvatra.android.luxalbum.ui.croppreview.CropPreViewImageActivity;
import com.velvatra.android.luxalbum.ui.paint.PaintActivity;
import com.velvatra.android.luxalbum.ui.preview.PreviewActivity;
import com.velvatra.android.luxalbum.video.VideoFragment;
import com.bx.imagepicker.imagepick.imagepicker.widget.AlbumPopupWindow;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.lux.Lux;
import com.velvatra.lux.utils.LuxResourcesKt;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.lux.utils.LuxStatusBarHelper;
import com.velvatra.lux.widget.dialog.Utils;
import com.velvatra.lux.widget.LuxIconFont;
import com.velvatra.lux.widget.button.LuxButton;
import com.velvatra.permission.YppPermission;
import com.velvatra.util.base.ListUtils;
import com.velvatra.util.base.LocationUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ImagePickerActivity extends BaseAppCompatActivity {

    public ConstraintLayout titleBar;
    public LinearLayout albumContainer;
    public ConstraintLayout popupAnchor;
    public TextView albumNameView;
    public LuxIconFont arrowIcon;
    public TextView backButton;
    public TextView confirmButton;
    public TextView previewButton;
    public ConstraintLayout bottomBar;
    public TextView hintView;
    public LuxButton locationButton;
    public LinearLayout loadingLayout;
    public TextView editButton;
    public TextView originalView;
    public LinearLayout selectAllLayout;
    public View selectAllCheck;

    /**
     * Stays null until setSelectedItems runs. onConfirmClick and onBackPressed skip their result
     * handling while it is null.
     */
    public SelectedItemCollection selectedItems;
    /**
     * Built on the first showAlbumPopup call and reused after that, so the builder settings apply
     * only once.
     */
    public AlbumPopupWindow albumPopupWindow;
    /**
     * Shown when the album header is tapped and hidden again in closeAlbumPopup.
     */
    public FrameLayout popupMaskLayout;
    public ImagePickerViewModel viewModel;
    /**
     * Shown while the batch crop runs and dismissed in the crop callback.
     */
    public LoadingDialogFragment loadingDialog;
    /**
     * Set true when the permission callback starts a load, so the next onResume does not load a
     * second time while the album LiveData is still null. onResume clears it every time.
     */
    public boolean dataLoaded;
    /**
     * Stays null in video mode, so onActivityResult then forwards nothing.
     */
    public AlbumFragment albumFragment;

    /**
     * Checks only WRITE_EXTERNAL_STORAGE. onResume uses it to decide whether a load can start.
     */
    public final boolean hasStoragePermission() {
        AppMethodBeat.i(3713);
        boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED;
        AppMethodBeat.o(3713);
        return granted;
    }

    public final Context getAppContext() {
        AppMethodBeat.i(3702);
        Context context = EnvironmentService.getInstance().getContext();
        AppMethodBeat.o(3702);
        return context;
    }

    /**
     * Dereferences the view fields, so it must run after initView has assigned them.
     */
    public final void bindClickListeners() {
        AppMethodBeat.i(3698);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePickerActivity.this.onConfirmClick(view);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePickerActivity.this.onBackClick(view);
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagePickerActivity.this.onPreviewClick(view);
            }
        });
        locationButton.setOnClickListener(view -> {
            AppMethodBeat.i(3747);
            // The location button only opens this app's system settings page.
            LocationUtils.openAppSettings();
            AppMethodBeat.o(3747);
        });
        editButton.setOnClickListener(view -> onEditClick(view));
        AppMethodBeat.o(3698);
    }

    /**
     * With MODE_ONE it crops the selection and goes on to a crop preview. In any other mode it
     * returns the selection to the caller at once.
     */
    private void onConfirmClick(View view) {
        AppMethodBeat.i(3759);
        if (selectedItems != null) {
            if (SelectionSpec.getInstance().mode == SelectionSpec.MODE_ONE) {
                //裁剪
                loadingDialog = LoadingDialogFragment.Companion.newInstance();
                loadingDialog.showFragment(getSupportFragmentManager());
                // One output path is created for each selected item, so three selected images give
                // three paths, and the callback receives the cropped items.
                BitmapBatchCropUtils.cropBatch(EnvironmentService.getInstance().getContext(), (ArrayList) selectedItems.asList(), BitmapBatchCropUtils.createOutputPaths(EnvironmentService.getInstance().getContext(), selectedItems.count()), new BitmapBatchCropCallback() {
                    @Override
                    public void onCropFinished(@NonNull ArrayList<AlbumItem> arrayList) {
                        AppMethodBeat.i(3654);
                        // Dismisses only a dialog that is still showing, because the callback may
                        // arrive after it has already been hidden.
                        if (loadingDialog != null && loadingDialog.isVisible())
                            loadingDialog.dismiss();
                        // Replaces the current selection with the cropped items before the bundle
                        // is built, so the preview sees the cropped files.
                        selectedItems.overwrite(arrayList, 0);
                        // Opens the preview at the first cropped item under request code 27, which
                        // onActivityResult forwards to albumFragment.
                        CropPreViewImageActivity.startForResult(ImagePickerActivity.this, selectedItems.toBundle(), arrayList.get(0), 27);
                        AppMethodBeat.o(3654);
                    }
                });

            } else {
                Intent intent = new Intent();

                // Result 121 carries the bundle under "extra_result_bundle". onBackPressed uses
                // the same key with 123, so the caller can tell confirm from back.
                intent.putExtra("extra_result_bundle", selectedItems.toBundle());
                setResult(121, intent);
                finish();
            }
        }

        AppMethodBeat.o(3759);
    }

    private void onBackClick(View view) {
        AppMethodBeat.i(3755);
        // Goes through onBackPressed so the on-screen back button also posts the selection bundle.
        onBackPressed();
        AppMethodBeat.o(3755);
    }

    private void onPreviewClick(View view) {
        AppMethodBeat.i(3752);
        // Opens the preview at the first selected item under request code 26. updateConfirmButton
        // disables this button when nothing is selected.
        PreviewActivity.startForResult(this, selectedItems.toBundle(), new ArrayList<>(selectedItems.getItems()).get(0), 26);
        AppMethodBeat.o(3752);
    }

    private void onEditClick(View view) {
        AppMethodBeat.i(3742);
        Intent intent = new Intent(this, PaintActivity.class);
        Bundle bundle = new Bundle();
        // Passes only the first selected item. updateConfirmButton enables editing only when
        // exactly one item is selected. The result comes back under request code 30.
        bundle.putParcelable("input_albumitem", new ArrayList<>(selectedItems.getItems()).get(0));
        intent.putExtras(bundle);
        startActivityForResult(intent, 30);
        AppMethodBeat.o(3742);
    }

    /**
     * Runs as the popup's dismiss listener. It turns the arrow back by 180 degrees and then pins
     * its rotation to exactly 0, so the rest angle stays fixed across repeated openings.
     */
    private void closeAlbumPopup() {
        AppMethodBeat.i(3737);
        ViewPropertyAnimator startAnimator = arrowIcon.animate().rotationBy(-180);
        startAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(3660);
                arrowIcon.setRotation(0);
                AppMethodBeat.o(3660);
            }
        });
        startAnimator.start();
        popupMaskLayout.setVisibility(View.GONE);
        AppMethodBeat.o(3737);
    }

    private void dismissAlbumPopup(View view) {
        AppMethodBeat.i(3733);
        albumPopupWindow.restoreAndDismiss();
        AppMethodBeat.o(3733);
    }

    /**
     * The popup is dismissed even when the tapped position yields no album. In that case the
     * current album and the title are left unchanged.
     */
    private void onAlbumSelected(AlbumsAdapter adapter, BaseQuickAdapter clickedAdapter, View view, int position) {
        AppMethodBeat.i(3728);
        Album album = adapter.getItem(position);
        if (album != null) {
            // Updates the shared current album first, so updateAlbumName shows the new name before
            // the ViewModel switches.
            SelectionSpec.getInstance().currentAlbum = album;
            updateAlbumName();
            viewModel.switchAlbum(album);
        }
        if (albumPopupWindow != null) {
            albumPopupWindow.restoreAndDismiss();
        }
        AppMethodBeat.o(3728);
    }

    private void onSelectAllClick(View view) {
        AppMethodBeat.i(3765);
        // Only flips the check's selected state. Nothing else in this class reads that state.
        selectAllCheck.setSelected(!selectAllCheck.isSelected());
        AppMethodBeat.o(3765);
    }

    /**
     * Kotlin callback that returns null in place of Unit. A grant hides loadingLayout, starts the
     * load and marks dataLoaded; a denial keeps loadingLayout visible.
     */
    private Unit onPermissionResult(Boolean isGranted) {
        AppMethodBeat.i(3768);
        if (isGranted) {
            loadingLayout.setVisibility(View.GONE);
            viewModel.loadAlbums();
            dataLoaded = true;
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        AppMethodBeat.o(3768);
        return null;
    }

    /**
     * Each call shows the popup, turns the arrow to 180 degrees and binds a new AlbumsAdapter
     * holding the given list. Tapping a row goes to onAlbumSelected, and tapping the close view
     * dismisses the popup.
     */
    public final void showAlbumPopup(final List<Album> albums) {
        AppMethodBeat.i(3706);
        if (albumPopupWindow == null) {
            AlbumPopupWindow.PopupWindowBuilder builder = new AlbumPopupWindow.PopupWindowBuilder(this);
            builder.layoutResId(R.layout.m);
            builder.focusable(true);
            builder.outsideTouchable(true);
            builder.popup.dimBackground = true;
            // Full screen width and three quarters of the screen height, so a 2000 px tall screen
            // gives a 1500 px popup.
            builder.size(
                    LuxScreenUtil.getScreenWidth(),
                    (int) (LuxScreenUtil.getScreenHeight() * 0.75)
            );
            builder.dismissListener(() -> closeAlbumPopup());
            albumPopupWindow = builder.build();
        }
        // Shown before the content is bound, so the RecyclerView is filled after the popup
        // appears.
        albumPopupWindow.showAt(popupAnchor);
        ViewPropertyAnimator startAnimator = arrowIcon.animate().rotationBy(180);
        startAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                AppMethodBeat.i(3665);
                arrowIcon.setRotation(180);
                AppMethodBeat.o(3665);
            }
        });
        startAnimator.start();
        albumPopupWindow.findViewById(R.id.m).setOnClickListener(view -> dismissAlbumPopup(view));
        RecyclerView recyclerView = (RecyclerView) albumPopupWindow.findViewById(R.id.h0);
        AlbumsAdapter adapter = new AlbumsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(albums);
        // The listener captures this call's adapter, so the clicked position is looked up in the
        // list that is shown.
        adapter.setOnItemClickListener((clickedAdapter, view, position) -> onAlbumSelected(adapter, clickedAdapter, view, position));
        AppMethodBeat.o(3706);
    }

    /**
     * Falls back to a fixed label while SelectionSpec has no current album, for example before any
     * albums load.
     */
    public final void updateAlbumName() {
        AppMethodBeat.i(3693);
        Album currentAlbum = SelectionSpec.getInstance().currentAlbum;
        if (currentAlbum != null) {
            albumNameView.setText(currentAlbum.getDisplayName(this));
        } else {
            String albumName = "相机胶卷";
            albumNameView.setText(albumName);
        }
        AppMethodBeat.o(3693);
    }

    /**
     * FULL_EDIT picks one colour set, shows the edit button and picks the confirm background. Any
     * other edit type hides the edit button and uses the other resources.
     */
    public final void updateBottomBar() {
        AppMethodBeat.i(3689);
        boolean isFullEdit = EditType.FULL_EDIT == SelectionSpec.getInstance().editType;
        ColorStateList colorStateList = Lux.getApplication().getResources().getColorStateList(isFullEdit ? R.color.m : R.color.n);
        previewButton.setTextColor(colorStateList);
        editButton.setTextColor(colorStateList);
        originalView.setTextColor(colorStateList);
        editButton.setVisibility(isFullEdit ? View.VISIBLE : View.GONE);
        confirmButton.setBackgroundResource(isFullEdit ? R.drawable.f : R.drawable.b);
        // Each call resets select-all to unchecked.
        selectAllCheck.setSelected(false);
        selectAllLayout.setVisibility(
                SelectionSpec.getInstance().selectAllEnabled ? View.VISIBLE : View.GONE
        );

        selectAllLayout.setOnClickListener(view -> onSelectAllClick(view));

        // A check background from SelectionSpec replaces the layout default only when one is set.
        if (SelectionSpec.getInstance().checkBackground != null) {
            selectAllCheck.setBackground(SelectionSpec.getInstance().getCheckBackground());
        }

        AppMethodBeat.o(3689);
    }

    /**
     * Stores the collection and refreshes the confirm button from its count.
     */
    public void setSelectedItems(SelectedItemCollection selectedItems) {
        AppMethodBeat.i(3710);
        this.selectedItems = selectedItems;
        updateConfirmButton(selectedItems.count());
        AppMethodBeat.o(3710);
    }

    @Override
    public void finish() {
        AppMethodBeat.i(3679);
        super.finish();
        // Overrides the exit animation after super.finish when SelectionSpec asks for transitions.
        if (SelectionSpec.getInstance().hasTransitionAnimation()) {
            overridePendingTransition(R.anim.e, R.anim.b);
        }
        AppMethodBeat.o(3679);
    }

    /**
     * Sets the confirm label and the enabled states from the count. For example, with count 3, not
     * MODE_ONE, FULL_EDIT and maxSelectable 9, the label is R.string.f formatted with 3 and 9.
     * Other edit types give "完成(3)". A set confirmText wins last and gives "confirmText(3)".
     */
    public void updateConfirmButton(int selectedCount) {
        AppMethodBeat.i(3708);
        if (selectedCount > 0) {
            if (SelectionSpec.getInstance().mode == SelectionSpec.MODE_ONE) {
                confirmButton.setText("下一步");
            } else {
                if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                    confirmButton.setText(LuxResourcesKt.getFormattedString(
                            R.string.f, selectedCount, SelectionSpec.getInstance().maxSelectable)
                    );
                } else {
                    confirmButton.setText("完成(" + selectedCount + ")");
                }
            }
            // Confirm and preview are enabled only for a non-zero count, which keeps
            // onPreviewClick from reading an empty selection.
            confirmButton.setEnabled(true);
            previewButton.setEnabled(true);
            if (!TextUtils.isEmpty(SelectionSpec.getInstance().confirmText)) {
                confirmButton.setText(SelectionSpec.getInstance().confirmText + "(" + selectedCount + ")");
            }
        } else {

            if (SelectionSpec.getInstance().mode == SelectionSpec.MODE_ONE) {
                confirmButton.setText("下一步");
            } else {
                if (SelectionSpec.getInstance().editType == EditType.FULL_EDIT) {
                    confirmButton.setText("发送");
                } else {
                    confirmButton.setText("完成(" + 0 + ")");
                }
            }

            confirmButton.setEnabled(false);
            previewButton.setEnabled(false);
            if (!TextUtils.isEmpty(SelectionSpec.getInstance().confirmText)) {
                confirmButton.setText(SelectionSpec.getInstance().confirmText);
            }
        }
        // Editing handles a single item, so the button works only when the count is exactly 1.
        editButton.setEnabled(selectedCount == 1);
        AppMethodBeat.o(3708);
    }

    /**
     * The views are found before updateConfirmButton, updateAlbumName, updateBottomBar and
     * bindClickListeners, because those methods dereference them.
     */
    @Override
    public void initView() {
        AppMethodBeat.i(3685);
        super.initView();
        LuxStatusBarHelper.setStatusBarLightMode(this);
        albumContainer = findViewById(R.id.P);
        popupAnchor = findViewById(R.id.n);
        albumNameView = findViewById(R.id.N0);
        arrowIcon = findViewById(R.id.B);
        confirmButton = findViewById(R.id.I0);
        titleBar = findViewById(R.id.o);
        backButton = findViewById(R.id.A0);
        previewButton = findViewById(R.id.J0);
        editButton = findViewById(R.id.F0);
        originalView = findViewById(R.id.B0);
        selectAllLayout = findViewById(R.id.y);
        selectAllCheck = findViewById(R.id.T0);
        popupMaskLayout = findViewById(R.id.x);
        bottomBar = findViewById(R.id.l);
        hintView = findViewById(R.id.L0);
        locationButton = findViewById(R.id.g);
        loadingLayout = findViewById(R.id.Q);
        // Pads the title bar by the status bar height so its content sits below the status bar.
        Utils.setPaddingTop(titleBar, LuxStatusBarHelper.getStatusBarHeight(getAppContext()));
        updateConfirmButton(0);
        updateAlbumName();
        updateBottomBar();
        bindClickListeners();

        Bundle bundleExtra = getIntent().getBundleExtra("extra_default_bundle");
        // Video mode hosts a VideoFragment and leaves albumFragment null. Otherwise an
        // AlbumFragment built from the intent's default bundle is added.
        if (SelectionSpec.getInstance().videoMode) {
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), new VideoFragment(), R.id.r
            );
        } else {
            albumFragment = AlbumFragment.newInstance(bundleExtra);
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), albumFragment, R.id.r
            );

        }
        // Scoped to this activity, so the observer and onResume share one ViewModel.
        viewModel = ViewModelProviders.of(this).get(ImagePickerViewModel.class);
        viewModel.albums.observe(this, new Observer<List<Album>>() {
            @Override
            public void onChanged(List<Album> albums) {
                AppMethodBeat.i(3640);
                onAlbumsLoaded(albums);
                AppMethodBeat.o(3640);
            }

            public void onAlbumsLoaded(final List<Album> albums) {
                AppMethodBeat.i(3638);
                // With a null or empty list, no click listener is set on the header and the
                // current album is left unchanged.
                if (ListUtils.isEmpty(albums)) {
                    AppMethodBeat.o(3638);
                    return;
                }
                // The first album becomes current, and tapping the album header then opens the
                // popup with this list.
                SelectionSpec.getInstance().currentAlbum = albums.get(0);
                albumContainer.setOnClickListener(
                        view -> {
                            AppMethodBeat.i(3644);
                            showAlbumPopup(albums);
                            popupMaskLayout.setVisibility(View.VISIBLE);
                            AppMethodBeat.o(3644);
                        }
                );
                AppMethodBeat.o(3638);
            }
        });
        // Single selection hides the bottom bar entirely.
        if (SelectionSpec.getInstance().maxSelectable == 1) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
        // The grant or denial is handled in onPermissionResult.
        YppPermission.INSTANCE.requestStorage(this, "unknown", true, isGranted -> onPermissionResult(isGranted));

        //底部确定按钮
        if (SelectionSpec.getInstance().confirmBackground != null) {
            confirmButton.setBackground(SelectionSpec.getInstance().getConfirmBackground());
        }
        // Applied only when the height is positive; zero or less keeps the layout height.
        if (SelectionSpec.getInstance().confirmHeight > 0)
            confirmButton.setHeight(SelectionSpec.getInstance().confirmHeight);

        if (SelectionSpec.getInstance().confirmTextColor != null) {
            confirmButton.setTextColor(SelectionSpec.getInstance().confirmTextColor);
        }
        AppMethodBeat.o(3685);
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_image_picker;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppMethodBeat.i(3722);
        super.onActivityResult(requestCode, resultCode, data);
        // The data from request 8193 is handed straight back to the caller.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
        // Preview (26), crop preview (27) and paint (30) results are passed to the album fragment,
        // which does not receive them through this path on its own.
        if ((requestCode == 26 || requestCode == 27 || requestCode == 30) && albumFragment != null)
            albumFragment.onActivityResult(requestCode, resultCode, data);

        AppMethodBeat.o(3722);
    }

    @Override
    public void onBackPressed() {
        AppMethodBeat.i(3725);
        // Sets result 123 with the selection bundle before super.onBackPressed finishes. Without a
        // selection, no result is set here.
        if (selectedItems != null) {
            Intent intent = new Intent();

            intent.putExtra("extra_result_bundle", selectedItems.toBundle());
            setResult(123, intent);
        }
        super.onBackPressed();
        AppMethodBeat.o(3725);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppMethodBeat.i(3675);
        super.onCreate(savedInstanceState);
        // Applies the enter transition right after super.onCreate.
        if (SelectionSpec.getInstance().hasTransitionAnimation()) {
            overridePendingTransition(R.anim.a, R.anim.e);
        }
        // finish does not stop onCreate. The method returns normally and the screen closes
        // afterwards.
        if (!SelectionSpec.getInstance().initialized) {
            finish();
        }
        AppMethodBeat.o(3675);
    }

    @Override
    public void onDestroy() {
        AppMethodBeat.i(3719);
        super.onDestroy();
        AppMethodBeat.o(3719);
    }

    @Override
    public void onResume() {
        AppMethodBeat.i(3716);
        super.onResume();
        if (viewModel != null) {
            // Load albums when the permission was granted while away from this screen
            List<Album> value = viewModel.albums.getValue();
            // Loads only when permission is now held, no albums are cached and the permission
            // callback has not just started a load.
            if (hasStoragePermission() && value == null && !dataLoaded) {
                loadingLayout.setVisibility(View.GONE);
                viewModel.loadAlbums();
            }
        } else {
            // With no ViewModel yet, the loading layout is hidden.
            loadingLayout.setVisibility(View.GONE);
        }
        // Cleared on every resume, so the skip applies to one resume only.
        dataLoaded = false;
        AppMethodBeat.o(3716);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
