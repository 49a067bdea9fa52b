/*
 * Checks the main screen's asset tab: which page each tab shows, how rows render by asset status,
 * paging by pull-down and pull-up, the status menu and the search dialog as filters, the scan
 * toast, and how user rights gate each action. Each test logs in, waits for the list to fill, acts
 * on header views or dialogs, and checks rows through codes, a set of the barcodes shown. Fixture
 * barcodes follow 6900nnnn, and the filter checks reason about n.
 */
package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/** The asset tab: tabs, list pages and rows, status filter, search, scan, and who may do what. */
public class AssetListTest extends AppTestCase {

	/**
	 * The refusal toast shared by every rights check.
	 */
	private static final String DENIED = "对不起，您无权进行此项操作";

	@Test
	public void tabsShowTheirFragments() throws Exception {
		MainActivity main = login("admin");
		assertTrue(((RadioButton) main.findViewById(R.id.rb_map)).isChecked());
		assertShown(main, 0);
		click(main.findViewById(R.id.rb_organization));
		assertShown(main, 1);
		click(main.findViewById(R.id.rb_circle));
		assertShown(main, 2);
		click(main.findViewById(R.id.rb_map));
		assertShown(main, 0);
	}

	/** Only the given tab's page shows: asset list, inventory list, settings. */
	private static void assertShown(MainActivity main, int tab) {
		int[] pages = { R.id.map_rlv_home_content, R.id.ptrlv_content_two, R.id.number_slip_btn };
		for (int p = 0; p < pages.length; p++) {
			// Every page is checked on each call, so a page left visible after switching tabs also
			// fails.
			assertEquals("page " + p, p == tab, main.findViewById(pages[p]).isShown());
		}
	}

	@Test
	public void listShowsPagesRowsAndPhotos() throws Exception {
		// The name is stored with an HTML-escaped ampersand, and the row must show it decoded as
		// m&m巧克力.
		dbUpdate("UPDATE T_ZC SET ZCMC = ? WHERE ZCID = ?", "m&amp;m巧克力", "Z000009");
		MainActivity main = login("admin");
		ListView lv = assetList(main);
		awaitRows(lv, 20);
		// sorted by ZCBH: Z000001 (in use: blue), Z000009 (unused: plain), Z000017 (disposed: red, struck through)
		View used = row(lv, 0), unused = row(lv, 1), disposed = row(lv, 2);
		String[] texts = { "01010001", "办公楼01", "办公用房", "自用", "调入", "69000001" };
		int[] ids = { R.id.tv_asset_number, R.id.tv_asset_name, R.id.tv_asset_style, R.id.tv_asset_use,
				R.id.tv_asset_source, R.id.tv_bar_code };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(texts[i], text(used.findViewById(ids[i])));
		}
		assertEquals("m&m巧克力", text(unused.findViewById(R.id.tv_asset_name)));
		int blue = app.getResources().getColor(R.color.blue), red = app.getResources().getColor(R.color.red);
		assertEquals(blue, name(used).getCurrentTextColor());
		assertEquals(red, name(disposed).getCurrentTextColor());
		int plain = name(unused).getCurrentTextColor();
		// An unused asset's name colour must be neither blue nor red.
		assertTrue(plain != blue && plain != red);
		assertTrue((name(disposed).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertFalse((name(used).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// photos of Z000001..3 (rows 0, 4, 8) come from getPhoto: list images are on by default
		View second = row(lv, 4), third = row(lv, 8);
		await(() -> image(used) != null && image(second) != null && image(third) != null);

		PullToRefreshListView ptr = main.findViewById(R.id.map_rlv_home_content);
		pull(ptr, true);
		assertEquals(0, rows(lv)); // cleared, page 1 asked again
		awaitRows(lv, 20);
		// codes is a Set, so 20 distinct barcodes means page 1 has no duplicate rows.
		assertEquals(20, codes(lv).size());
		pull(ptr, false);
		awaitRows(lv, 26);
		assertEquals(26, codes(lv).size());
		assertEquals("69000024", text(row(lv, 25).findViewById(R.id.tv_bar_code)));
	}

	@Test
	public void statusFilterAndSearch() throws Exception {
		// The apostrophe in this name is used later to check that a search term containing a quote
		// still finds its row.
		dbUpdate("UPDATE T_ZC SET ZCMC = ? WHERE ZCID = ?", "O'Neil柜", "Z000009");
		MainActivity main = login("admin");
		ListView lv = assetList(main);
		awaitRows(lv, 20);

		// a search dialog closed without 查询 leaves the status filter as it is
		openSearch(main).cancel();
		idle();
		click(main.findViewById(R.id.tv_header_title));
		AlertDialog states = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("选择资产状态", shadowOf(states).getTitle().toString());
		assertEquals("[全部状态, 使(占)用中, 未使用(初始), 已处置]", Arrays.toString(shadowOf(states).getItems()));
		// Item 3 is 已处置. Nine rows show, and each barcode's number after 6900 leaves remainder 2
		// when divided by 3.
		shadowOf(states).clickOnItem(3);
		awaitRows(lv, 9);
		for (String n : codes(lv)) {
			assertEquals(n, 2, Integer.parseInt(n.substring(4)) % 3);
		}

		// a search after a pull-up to page 2 starts again at page 1
		PullToRefreshListView ptr = main.findViewById(R.id.map_rlv_home_content);
		click(main.findViewById(R.id.tv_header_title));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 (全部状态) clears the filter, so page 1 holds 20 rows again before the pull-up to
		// page 2.
		awaitRows(lv, 20);
		pull(ptr, false);
		awaitRows(lv, 26);

		Dialog search = openSearch(main);
		assertEquals("2016/01/01", text(search.findViewById(R.id.tv_start_date)));
		// The stop date defaults to today, formatted as yyyy/MM/dd.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(search.findViewById(R.id.tv_stop_date)));
		assertEquals("全部状态", text(search.findViewById(R.id.tv_state)));
		type(search.findViewById(R.id.et_search_dialog), "O'Neil");
		click(search.findViewById(R.id.dialog_btn));
		awaitRows(lv, 1);
		assertEquals("[69000009]", codes(lv).toString());

		// dates bound BJDATE (2016-01-04 + 15n days): 2016/06/02 .. 2016/12/29 holds n = 10..24
		search = openSearch(main);
		// The dialog keeps the previous search term, so it is cleared before searching by date
		// alone.
		assertEquals("O'Neil", text(search.findViewById(R.id.et_search_dialog)));
		type(search.findViewById(R.id.et_search_dialog), "");
		setDate(search.findViewById(R.id.ll_start_date), 2016, 6, 2);
		setDate(search.findViewById(R.id.ll_stop_date), 2016, 12, 29);
		assertEquals("2016/06/02", text(search.findViewById(R.id.tv_start_date)));
		click(search.findViewById(R.id.dialog_btn));
		awaitRows(lv, 15);
		Set<String> expected = new HashSet<>();
		for (int n = 10; n <= 24; n++) {
			expected.add(String.format("6900%04d", n));
		}
		assertEquals(expected, codes(lv));

		// state: unused within the same dates -> n = 12, 15, 18, 21, 24
		search = openSearch(main);
		click(search.findViewById(R.id.ll_state));
		AlertDialog state = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("设置资产状态", shadowOf(state).getTitle().toString());
		// Item 2 is 未使用(初始). With the same dates this leaves n = 12, 15, 18, 21 and 24, the n from
		// 10 to 24 that are divisible by 3.
		shadowOf(state).clickOnItem(2);
		assertEquals("未使用(初始)", text(search.findViewById(R.id.tv_state)));
		click(search.findViewById(R.id.dialog_btn));
		awaitRows(lv, 5);
		assertEquals("[69000012, 69000015, 69000018, 69000021, 69000024]", new TreeSet<>(codes(lv)).toString());

		// With the server stopped, refreshing through the status menu must produce the network
		// toast.
		server.stop();
		click(main.findViewById(R.id.tv_header_title));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		awaitToast("网络未连接");
	}

	@Test
	public void scanOnAssetTabToastsCode() throws Exception {
		MainActivity main = login("admin");
		awaitRows(assetList(main), 20);
		click(main.findViewById(R.id.iv_qr_main));
		scan(main, "69000001");
		assertEquals("69000001", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void rightsGateEveryAction() throws Exception {
		// viewer: may view (3 assets) but not save, so add is refused
		MainActivity main = login("viewer");
		ListView lv = assetList(main);
		// The viewer sees only three assets: 69000005, 69000013 and 69000021.
		awaitRows(lv, 3);
		assertEquals("[69000005, 69000013, 69000021]", new TreeSet<>(codes(lv)).toString());
		click(main.findViewById(R.id.iv_add_main));
		assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// without viewflag nothing loads and every action is refused
		dbUpdate("UPDATE SYS_QX SET viewflag = 0 WHERE yh_no = ?", "0002");
		ShadowToast.reset();
		main = login("viewer");
		// Without viewflag the refusal already shows at login.
		assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
		Dialog lastDialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] { R.id.tv_header_title, R.id.iv_search_main, R.id.iv_qr_main, R.id.iv_add_main }) {
			ShadowToast.reset();
			click(main.findViewById(id));
			assertEquals(DENIED, ShadowToast.getTextOfLatestToast());
		}
		assertNull(assetList(main).getAdapter());
		// No header action may open a dialog or a screen, and the list never gets an adapter.
		assertEquals(lastDialog, ShadowDialog.getLatestDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private Dialog openSearch(MainActivity main) {
		click(main.findViewById(R.id.iv_search_main));
		return ShadowDialog.getLatestDialog();
	}

	private void setDate(View row, int year, int month, int day) {
		click(row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(year, month - 1, day);
		// On this dialog the negative button confirms the date.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
		idle();
	}

	/**
	 * A Set drops repeated barcodes, so counting it finds duplicates and comparing it ignores row
	 * order.
	 */
	private Set<String> codes(ListView lv) {
		Set<String> set = new HashSet<>();
		for (int i = 0; i < rows(lv); i++) {
			set.add(text(row(lv, i).findViewById(R.id.tv_bar_code)));
		}
		return set;
	}

	private static TextView name(View row) {
		return row.findViewById(R.id.tv_asset_name);
	}

	private static Object image(View row) {
		return ((ImageView) row.findViewById(R.id.iv_list_image)).getDrawable();
	}
}
