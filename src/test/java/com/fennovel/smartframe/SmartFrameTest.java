/*
 * Runs the smartframe base activities, fragments, widgets and adapter through short subclasses
 * inside Robolectric. Activity tests check the title bar or toolbar layout and the switch from a
 * LoadSir load state to the content. Fragment tests check showFragment reusing a tag and load
 * states after a detach and attach. Permission tests answer requests made through JMPermissions
 * with a denial and check which listener hears about it. Smaller tests cover the pause flag,
 * compound-button drawables and the bound adapter position.
 */
package com.fennovel.smartframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fennovel.smartframe.adapter.JMBaseMultiItemAdapter;
import com.fennovel.smartframe.adapter.JMBaseViewHolder;
import com.fennovel.smartframe.base.JMBaseActivity;
import com.fennovel.smartframe.base.JMBaseBindActivity;
import com.fennovel.smartframe.base.JMBaseBindFragment;
import com.fennovel.smartframe.base.JMBaseFragment;
import com.fennovel.smartframe.base.JMViewModel;
import com.fennovel.smartframe.enums.TopBarType;
import com.fennovel.smartframe.utils.JMPermissions;
import com.fennovel.smartframe.widget.JMBaseCheckBox;
import com.fennovel.smartframe.widget.JMBaseRadioButton;
import com.fennovel.smartframe.widget.JMTitleBar;
import com.kingja.loadsir.callback.Callback;

import io.reactivex.rxjava3.disposables.Disposable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The smartframe bases, each run from a short subclass (the caller's part). */
@RunWith(RobolectricTestRunner.class)
public class SmartFrameTest {

    /**
     * Keeps its view model, permission callbacks and the load view from both load hooks in fields
     * the tests read.
     */
    public static class PageActivity extends JMBaseActivity<JMViewModel> {
        JMViewModel model;
        final List<String> permissionEvents = new ArrayList<>();
        View loadViewCreated;
        View loadViewAttached;

        /**
         * simple_list_item_1 gives a TextView with id text1, which tests use to tell when content
         * is on screen.
         */
        @Override protected int getRootLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected TopBarType getTopBarType() { return TopBarType.TitleBar; }
        /**
         * Returning false keeps the content hidden behind the load state until loaded calls
         * showSuccess.
         */
        @Override protected boolean isShowSuccess() { return false; }
        @Override protected void initTitleBar(JMTitleBar titleBar) { }
        @Override protected void initView(Bundle savedInstanceState) { setTitle("Devices"); }
        @Override protected void setListener() { }
        @Override protected void processLogic(Bundle savedInstanceState) {
            model = getMJMViewModel();
            // The loading layout contains android.R.id.list, which tests look for to tell the load
            // state is showing.
            showLayout(LoadingCallback.class);
        }
        void loaded() { showSuccess(); }
        @Override protected void onViewLoadCreate(View v) { loadViewCreated = v; }
        @Override protected void onLoadSirAttach(View view) { loadViewAttached = view; }
        /**
         * Requests go through the base class, and the results come back to this activity's own
         * callbacks below.
         */
        void ask(String permission) { requestPermissions("needed", new String[]{permission}); }
        @Override public void onAllPermissionsGranted(int callType) { permissionEvents.add("granted"); }
        @Override public void onPermissionsDenied(int callType, ArrayList<String> denied, ArrayList<String> never) {
            permissionEvents.add("denied " + denied);
        }
    }

    /**
     * Asks for the Toolbar top bar, so its title belongs in the toolbar and no title bar is built.
     */
    public static class ToolbarActivity extends JMBaseActivity<JMViewModel> {
        @Override protected int getRootLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected TopBarType getTopBarType() { return TopBarType.Toolbar; }
        @Override protected void initTitleBar(JMTitleBar titleBar) { }
        @Override protected void initView(Bundle savedInstanceState) { setTitle("Map"); }
        @Override protected void setListener() { }
        @Override protected void processLogic(Bundle savedInstanceState) { }
    }

    public static class LoadingCallback extends Callback {
        /**
         * list_content carries android.R.id.list, the marker for the load state.
         */
        @Override protected int onCreateView() { return android.R.layout.list_content; }
    }

    public static class PageFragment extends JMBaseFragment<JMViewModel> {
        @Override protected int getRootLayoutResID() { return android.R.layout.simple_list_item_1; }
        @Override protected void initTitleBar(JMTitleBar titleBar) { }
        @Override protected void initView(Bundle savedInstanceState) {
            ((TextView) requireView().findViewById(android.R.id.text1)).setText("list");
        }
        @Override protected void setListener() { }
        @Override protected void processLogic(Bundle savedInstanceState) { }
        /**
         * Reaches the base's addDispose, while the tests also call addDisposable directly.
         */
        void keep(Disposable d) { addDispose(d); }
        void load() { showLayout(LoadingCallback.class); }
        /**
         * A listener passed here receives the results of this request.
         */
        void ask(String permission, JMPermissions.OnRequestPermissionsListener listener) {
            requestPermissions("needed", new String[]{permission}, listener);
        }
    }

    public static class BindActivity extends JMBaseBindActivity<JMViewModel, ViewDataBinding> {
        /**
         * No root layout; this class is used only to check the pause flag.
         */
        @Override protected int getRootLayoutResID() { return 0; }
        @Override protected void initTitleBar(JMTitleBar titleBar) { }
        @Override protected void initView(Bundle savedInstanceState) { }
        @Override protected void setListener() { }
        @Override protected void processLogic(Bundle savedInstanceState) { }
    }

    /** Builds its content in code (no binding layout here) and hands it to the load service. */
    public static class BindPage extends JMBaseBindFragment<JMViewModel, ViewDataBinding> {
        @Override protected int getRootLayoutResID() { return 0; }
        /**
         * Returns the outer FrameLayout but hands the inner TextView to
         * onContentViewInitCompleted.
         */
        @Override protected View initContentView() {
            FrameLayout root = new FrameLayout(requireContext());
            TextView content = new TextView(requireContext());
            root.addView(content);
            onContentViewInitCompleted(content);
            return root;
        }
        @Override protected void initTitleBar(JMTitleBar titleBar) { }
        @Override protected void initView(Bundle savedInstanceState) { }
        @Override protected void setListener() { }
        @Override protected void processLogic(Bundle savedInstanceState) { }
        void load() { showLayout(LoadingCallback.class); }
    }

    static class Box extends JMBaseCheckBox {
        /**
         * A null attribute set and no style, the case whose button drawable is checked.
         */
        Box(Context context) { super(context, null); }
        @Override protected void initView() { }
        @Override protected void setListener() { }
        @Override protected void processLogic() { }
    }

    static class Radio extends JMBaseRadioButton {
        Radio(Context context) { super(context, null); }
        @Override protected void initView() { }
        @Override protected void setListener() { }
        @Override protected void processLogic() { }
    }

    static class Item implements MultiItemEntity {
        /**
         * Type 0 matches the layout registered with addItemType(0, ...).
         */
        @Override public int getItemType() { return 0; }
    }

    static class ItemAdapter extends JMBaseMultiItemAdapter<Item, JMBaseViewHolder> {
        ItemAdapter(List<Item> items) {
            super(items);
            addItemType(0, android.R.layout.simple_list_item_1);
        }
        @Override protected void convert(JMBaseViewHolder holder, Item item) {
            // The row's text is built from the position the holder recorded, so the test can check
            // both.
            holder.setText(android.R.id.text1, "item " + holder.getSelrPosition());
        }
    }

    @Test
    public void titleBarPageShowsTitleOverContentAndSwitchesLoadStateToSuccess() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();

        View titleBar = page.findViewById(R.id.titleBar);
        ViewGroup root = (ViewGroup) titleBar.getParent();
        // The title bar is the root's first child, above the content.
        assertEquals(0, root.indexOfChild(titleBar));
        assertEquals("Devices", ((TextView) titleBar.findViewById(R.id.ctv_title_bar_title)).getText().toString());
        assertNotNull(page.model);
        // The back arrow comes from the TitleBar style's attributes.
        assertNotNull(((TextView) titleBar.findViewById(R.id.ctv_title_bar_left)).getCompoundDrawables()[0]);

        // The load state sits in the content's place below the title bar, the content off screen.
        assertNull(page.findViewById(android.R.id.text1));
        assertNotNull(page.findViewById(android.R.id.list));
        // The view handed to onViewLoadCreate is the one on screen, and onLoadSirAttach receives
        // the same view.
        assertSame(page.findViewById(android.R.id.list), page.loadViewCreated.findViewById(android.R.id.list));
        assertSame(page.loadViewCreated, page.loadViewAttached);
        page.loaded();
        View content = page.findViewById(android.R.id.text1);
        assertNull(page.findViewById(android.R.id.list));
        // After showSuccess, content replaces the load view at index 1, just under the title bar
        // at 0.
        assertEquals(1, root.indexOfChild((View) content.getParent()));
    }

    @Test
    public void toolbarPageShowsItsTitleInTheToolbar() {
        ToolbarActivity page = Robolectric.buildActivity(ToolbarActivity.class).setup().get();

        View toolbar = page.findViewById(R.id.toolbar);
        assertEquals("Map", ((TextView) toolbar.findViewById(R.id.tool_bar_title)).getText().toString());
        assertNull(page.findViewById(R.id.titleBar));
    }

    @Test
    public void showFragmentInflatesTheFragmentAndReusesItUnderTheSameTag() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        PageFragment first = new PageFragment();

        // The fragment is kept under the tag class name + "_" + "1", which the lookup below uses.
        page.showFragment(android.R.id.content, first, "1");
        assertEquals("list", ((TextView) first.requireView().findViewById(android.R.id.text1)).getText().toString());

        PageFragment second = new PageFragment();
        // Showing under the same tag keeps the first fragment visible and never adds the second.
        page.showFragment(android.R.id.content, second, "1");
        assertSame(first, page.getSupportFragmentManager().findFragmentByTag(PageFragment.class.getName() + "_1"));
        assertFalse(second.isAdded());
        assertTrue(first.isVisible());
    }

    @Test
    public void permissionsReportGrantedAndDeniedToTheListener() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        // RECORD_AUDIO is granted up front, so asking for it reports "granted" without a system
        // request; CAMERA still needs one.
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        page.ask(Manifest.permission.RECORD_AUDIO);
        page.ask(Manifest.permission.CAMERA);
        // The system answers the request EasyPermissions made.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});

        // Granted is reported first, then the denial naming only CAMERA.
        assertEquals(Arrays.asList("granted", "denied [android.permission.CAMERA]"), page.permissionEvents);
    }

    @Test
    public void permissionsReachTheSeparateListenerWithOnlyThisRequestsDenials() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PageFragment fragment = new PageFragment();
        page.showFragment(android.R.id.content, fragment, "1");
        // A granted permission with a null listener adds no event anywhere.
        fragment.ask(Manifest.permission.RECORD_AUDIO, null);
        List<String> events = new ArrayList<>();
        deny(page, () -> fragment.ask(Manifest.permission.CAMERA, new JMPermissions.OnRequestPermissionsListener() {
            @Override public void onAllPermissionsGranted(int type) { events.add("granted"); }
            @Override public void onPermissionsDenied(int type, ArrayList<String> denied, ArrayList<String> never) {
                events.add("denied " + denied);
            }
            @Override public void onPermissionsError(int type) { }
        }));
        // The fragment's denial reaches its own listener only; page.permissionEvents is still
        // empty when checked below.
        assertEquals(Arrays.asList("denied [android.permission.CAMERA]"), events);

        deny(page, () -> page.ask(Manifest.permission.CAMERA));
        deny(page, () -> page.ask(Manifest.permission.ACCESS_FINE_LOCATION));
        // Each activity request reports just its own denied permission, not earlier denials.
        assertEquals(Arrays.asList("denied [android.permission.CAMERA]",
                "denied [android.permission.ACCESS_FINE_LOCATION]"), page.permissionEvents);

        // One helper asked first for the activity, then for the fragment, reports the denial once.
        JMPermissions helper = new JMPermissions();
        helper.setOnRequestPermissionsListener(page);
        helper.requestPermissions(page, "needed", new String[]{Manifest.permission.CAMERA});
        helper.requestPermissions(fragment, "needed", new String[]{Manifest.permission.CAMERA});
        // Denial for request code 9999, sent straight to the helper whose listener is the page.
        helper.onPermissionsDenied(9999, Arrays.asList(Manifest.permission.CAMERA));
        // Index 2 is the first entry after the two denials above.
        assertEquals("denied [android.permission.CAMERA]", page.permissionEvents.get(2));
    }

    /** Makes the request, then the system answers it with a denial. */
    private static void deny(PageActivity page, Runnable request) {
        // Idling before answering lets any posted request run; idling after lets the results be
        // delivered before the test checks.
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        page.onRequestPermissionsResult(shadowOf(page).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recreatedFragmentViewsKeepTheirSubscriptionsAndLoadStates() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        PageFragment plain = new PageFragment();
        BindPage bound = new BindPage();
        FragmentManager fragments = page.getSupportFragmentManager();
        fragments.beginTransaction().add(android.R.id.content, plain).add(android.R.id.content, bound).commitNow();
        // Detaching and attaching destroys and recreates both fragments' views.
        fragments.beginTransaction().detach(plain).detach(bound).commitNow();
        fragments.beginTransaction().attach(plain).attach(bound).commitNow();

        // Added after the views were recreated, through both addDisposable and addDispose; none
        // may be disposed at once.
        Disposable[] added = {Disposable.empty(), Disposable.empty(), Disposable.empty()};
        plain.addDisposable(added[0]);
        plain.keep(added[1]);
        bound.addDisposable(added[2]);
        for (Disposable d : added) assertFalse(d.isDisposed());
        plain.load();
        bound.load();
        // The load state still shows in each recreated view, including the bound page's built-in
        // content.
        assertNotNull(plain.requireView().findViewById(android.R.id.list));
        assertNotNull(bound.requireView().findViewById(android.R.id.list));
    }

    @Test
    public void bindActivityIsNotPausedOnceResumedAgain() {
        ActivityController<BindActivity> controller = Robolectric.buildActivity(BindActivity.class).setup();
        // A full pause and resume must leave getActivityPause false.
        controller.pause().resume();
        assertFalse(controller.get().getActivityPause());
    }

    @Test
    public void checkBoxAndRadioButtonDrawTheirButtonsWithoutAStyle() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertNotNull(CompoundButtonCompat.getButtonDrawable(new Box(page)));
        assertNotNull(CompoundButtonCompat.getButtonDrawable(new Radio(page)));
    }

    @Test
    public void multiItemAdapterRecordsTheBoundPosition() {
        PageActivity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(new ItemAdapter(Arrays.asList(new Item(), new Item(), new Item())));
        // Exact size and a layout pass make the RecyclerView bind its visible rows; three rows fit
        // in 800 px.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);

        JMBaseViewHolder third = (JMBaseViewHolder) list.findViewHolderForAdapterPosition(2);
        // The holder for adapter position 2 records 2 and shows "item 2".
        assertEquals(2, third.getSelrPosition());
        assertEquals("item 2", ((TextView) third.itemView.findViewById(android.R.id.text1)).getText().toString());
    }
}
