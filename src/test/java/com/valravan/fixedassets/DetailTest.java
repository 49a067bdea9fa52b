/*
 * Opens asset detail screens by tapping rows on the asset list and checks each pager page: fields,
 * current use record, use history, photo and, for a disposed asset, the disposal record.
 * DetailActivity serves in-use and unused assets and DetailedActivity serves the disposed Z000002.
 * Pages are read through the activity's private views list by reflection. Data that loads after
 * the screen opens is awaited with polling callables before it is asserted.
 */
package com.valravan.fixedassets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

public class DetailTest extends AppTestCase {

	@Test
	public void assetDetailShowsFieldsPhotoAndUseHistory() throws Exception {
		// Prices are set to values with fewer than two decimals, so the detail shows them padded:
		// 1234.5 becomes 1234.50.
		dbUpdate("UPDATE T_ZC SET MRPRICE = ?, CJPRICE = ?, YGPRICE = ? WHERE ZCID = ?", 1234.5, 234.56, 34.5, "Z000001");
		MainActivity main = login("admin");
		final DetailActivity detail = start(DetailActivity.class, tapRow(main, "Z000001", DetailActivity.class));

		View tab1 = page(detail, 0);
		assertEquals("办公楼01", text(tab1.findViewById(R.id.tv_ZCMC)));
		assertEquals("2.0", text(tab1.findViewById(R.id.tv_NUMS)));
		assertEquals("1234.50", text(tab1.findViewById(R.id.tv_MRPRICE)));
		assertEquals("234.56", text(tab1.findViewById(R.id.tv_CJPRICE)));
		assertEquals("34.50", text(tab1.findViewById(R.id.tv_YGPRICE)));
		assertEquals("2016-01-19", text(tab1.findViewById(R.id.tv_BJDATE)));
		final View tab3 = page(detail, 2);
		// The use history loads after the screen opens, and tab 1's current-use fields are filled
		// from the same records, so both wait on the two history rows.
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ListView) tab3.findViewById(R.id.listview_tab3)).getCount() == 2;
			}
		});
		// tab 1 takes the last (current) use record
		assertEquals("财务处", text(tab1.findViewById(R.id.tab1_sybm)));
		assertEquals("王五", text(tab1.findViewById(R.id.tab1_syr)));
		assertEquals("2016-07-18", text(tab1.findViewById(R.id.tab1_qsdate)));
		assertEquals("2026-12-31", text(tab1.findViewById(R.id.tab1_zzdate)));
		ListView history = (ListView) tab3.findViewById(R.id.listview_tab3);
		View first = history.getAdapter().getView(0, null, history);
		assertEquals("1", text(first.findViewById(R.id.tab3_num)));
		assertEquals("行政办公室", text(first.findViewById(R.id.tab3_sybmmc)));
		assertEquals("2016-01-20", text(first.findViewById(R.id.tab3_qsdate)));

		ViewPager pager = (ViewPager) detail.findViewById(R.id.vPager);
		int[] tabs = { R.id.text2, R.id.text3, R.id.text1 };
		for (int i = 0; i < tabs.length; i++) {
			click(detail.findViewById(tabs[i]));
			// Tabs text2, text3 and text1 select pages 1, 2 and 0, which (i + 1) % 3 gives for i =
			// 0, 1, 2.
			assertEquals((i + 1) % 3, pager.getCurrentItem());
		}

		final ImageView photo = (ImageView) page(detail, 1).findViewById(R.id.tab2_img);
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return photo.getDrawable() instanceof BitmapDrawable;
			}
		});
		// The in-use photo is reddish, so a red channel above 0xC0 shows the asset's own photo
		// loaded.
		assertTrue(Color.red(photoPixel(photo.getDrawable())) > 0xC0);
		click(photo);
		ImageHeaderActivity full = start(ImageHeaderActivity.class, started(detail, ImageHeaderActivity.class));
		ImageView shown = (ImageView) full.findViewById(R.id.iv_image_header);
		assertTrue(Color.red(photoPixel(shown.getDrawable())) > 0xC0);
		click(shown);
		// Tapping the full-size image closes its screen.
		assertTrue(full.isFinishing());
		click(detail.findViewById(R.id.iv_back));
		assertTrue(detail.isFinishing());

		// an unused asset without photo: placeholders on tabs 2 and 3
		final DetailActivity unused = start(DetailActivity.class, tapRow(main, "Z000006", DetailActivity.class));
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return page(unused, 1).findViewById(R.id.tab2_text).getVisibility() == View.VISIBLE
						&& page(unused, 2).findViewById(R.id.tv_list_tab3).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, page(unused, 1).findViewById(R.id.tab2_img).getVisibility());
		assertEquals(View.GONE, page(unused, 2).findViewById(R.id.listview_tab3).getVisibility());
	}

	@Test
	public void disposedAssetDetailShowsDisposalRecord() throws Exception {
		// A null receiving unit must show as an empty string on tab 4.
		dbUpdate("UPDATE T_ZCCL SET SRDW = NULL WHERE ZCID = ?", "Z000002");
		MainActivity main = login("admin");
		final DetailedActivity detail = start(DetailedActivity.class, tapRow(main, "Z000002", DetailedActivity.class));

		assertEquals("3", text(page(detail, 0).findViewById(R.id.tv_NUMS)));
		final ImageView photo = (ImageView) page(detail, 1).findViewById(R.id.tab2_img);
		final ListView history = (ListView) page(detail, 2).findViewById(R.id.listview_tabed3);
		final View tab4 = page(detail, 3);
		assertEquals("01020001", text(tab4.findViewById(R.id.tab4_zcbh)));
		assertEquals("仓库", text(tab4.findViewById(R.id.tab4_zclb)));
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(tab4.findViewById(R.id.tab4_clrm)).length() > 0 && history.getCount() == 1
						&& photo.getDrawable() instanceof BitmapDrawable;
			}
		});
		// Depreciation, disposal amount and book gain or loss are shown in double form, for
		// example 360012.0.
		assertEquals("360012.0", text(tab4.findViewById(R.id.tab4_ljzj)));
		assertEquals("60002.0", text(tab4.findViewById(R.id.tab4_cle)));
		assertEquals("-180006.0", text(tab4.findViewById(R.id.tab4_zmsy)));
		assertEquals("钱七", text(tab4.findViewById(R.id.tab4_clrm)));
		assertEquals("信息中心", text(tab4.findViewById(R.id.tab4_clbmmc)));
		assertEquals("2017-03-09", text(tab4.findViewById(R.id.tab4_adddate)));
		assertEquals("", text(tab4.findViewById(R.id.tab4_srdw)));
		// Z000002's photo is bluish, so a blue channel above 0xC0 shows its own photo loaded.
		assertTrue(Color.blue(photoPixel(photo.getDrawable())) > 0xC0);

		ViewPager pager = (ViewPager) detail.findViewById(R.id.vPagered);
		int[] tabs = { R.id.texted4, R.id.texted2, R.id.texted3, R.id.texted1 };
		// Clicking tabs texted4, texted2, texted3 and texted1 selects pages 3, 1, 2 and 0.
		int[] pages = { 3, 1, 2, 0 };
		for (int i = 0; i < tabs.length; i++) {
			click(detail.findViewById(tabs[i]));
			assertEquals(pages[i], pager.getCurrentItem());
		}
	}

	/** Taps the asset's row on the asset list and returns the detail Intent the list started. */
	private Intent tapRow(MainActivity main, String zcid, Class<?> detail) throws Exception {
		ListView lv = loadedAssetList(main);
		int pos = position(lv, zcid);
		// position gives -1 for an absent asset, and this assertion rejects 0 as well.
		assertTrue(zcid + " not listed", pos > 0);
		tap(lv, pos);
		return started(main, detail);
	}

	/** The pager page the detail screen built for the given tab. */
	@SuppressWarnings("unchecked")
	private View page(Object detail, int index) {
		try {
			// The detail screens keep their pager pages in a private field named views. Both
			// activity classes are read the same way, and reflection failures become test
			// failures.
			Field field = detail.getClass().getDeclaredField("views");
			field.setAccessible(true);
			return ((List<View>) field.get(detail)).get(index);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The sample photos are 8x8, one colour each: Z000001 #D03030, Z000002 #3050D0. */
	private int photoPixel(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		assertEquals(8, bitmap.getWidth());
		// Samples the centre of the 8x8 photo. The low green check tells the single-colour sample
		// photo apart from an image of a different colour.
		int pixel = bitmap.getPixel(4, 4);
		assertTrue(Integer.toHexString(pixel), Color.green(pixel) < 0x60);
		return pixel;
	}
}
