/*
 * Covers invoices reached from the profit screen for account 13800000002. One test walks through
 * the form's validation toasts, the date, the fields and a gallery picture uploaded through the
 * image picker. It then submits to the result screen and finds the new record with its amounts.
 * The other pages through the records, opens a refused invoice and previews its picture. Finally
 * it resubmits that invoice into the form opened at the start, checking that fields and picture
 * are refilled rather than appended.
 */
package com.galbevo.xfhb.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.trade.entity.InvoiceRecordBean;
import com.galbevo.trade.ui.invoice.InvoiceActivity;
import com.galbevo.trade.ui.invoice.InvoiceDetailActivity;
import com.galbevo.trade.ui.invoice.InvoiceSubmitResultActivity;
import com.galbevo.trade.ui.invoice.UpInvoiceRecordActivity;
import com.galbevo.trade.widget.uploadImageView.UploadImageView;
import com.galbevo.xfhb.Host;
import com.galbevo.xfhb.R;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.invoice.picture.InvoicePicAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /**
     * The cast makes the test fail at once if the non-invoiced entry opens any other screen.
     */
    private static InvoiceActivity openInvoice(Activity main) {
        Host.openProfit(main);
        Host.click(main, R.id.llNonInvoice);
        return (InvoiceActivity) Host.follow(main);
    }


    @Test
    public void invoiceSentWithAPictureIsListedUnderReview() throws Exception {
        Activity main = Host.signIn("13800000002", "abc123");
        InvoiceActivity invoice = openInvoice(main);
        // Validation reports one missing field at a time in form order: with nothing filled it
        // asks for the date, and once everything up to the count is filled it asks for the
        // tracking number.
        Host.click(invoice, R.id.tvSubmit);
        assertEquals("请选择开票日期", ShadowToast.getTextOfLatestToast());
        Host.click(invoice, R.id.ivSelectDate);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals(java.time.LocalDate.now().toString(), Host.text(invoice, R.id.tvSelectDate));
        Host.type(invoice, R.id.etInvoiceCode, "044001900113");
        Host.type(invoice, R.id.etInvoiceId, "10235000");
        Host.type(invoice, R.id.etInvoiceMoney, "300.29");
        Host.type(invoice, R.id.edtInvoiceRate, "6");
        Host.type(invoice, R.id.etInvoiceNum, "1");
        Host.click(invoice, R.id.tvSubmit);
        assertEquals("请输入快递单号", ShadowToast.getTextOfLatestToast());
        Host.type(invoice, R.id.etExpressCode, "SF0000000001");

        // a picture from the gallery, uploaded into the slot before the add slot
        File photo = new File(invoice.getCacheDir(), "invoice.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem picked = new ImageItem();
        picked.path = photo.getAbsolutePath();
        picked.name = photo.getName();
        // The queued item is what the picker hands back, and the camera permission is granted
        // before the upload slot is tapped.
        ImageGridActivity.queueResult(picked);
        Shadows.shadowOf(invoice.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        ((UploadImageView) Host.row(invoice, R.id.rvInvoiceImg, 0).findViewById(R.id.ivUpload)).getImageView().performClick();
        // Returning the picker's result to the form starts the upload; one stored path shows it
        // has finished.
        Host.returnResult(Host.follow(invoice), invoice);
        InvoicePicAdapter pictures = (InvoicePicAdapter) ((RecyclerView) invoice.findViewById(R.id.rvInvoiceImg)).getAdapter();
        Host.await(() -> pictures.getPaths().size() == 1);

        Host.click(invoice, R.id.tvSubmit);
        assertTrue(Host.follow(invoice) instanceof InvoiceSubmitResultActivity);

        InvoiceActivity again = openInvoice(main);
        Host.click(again, R.id.ll_right);
        Activity records = Host.follow(again);
        assertTrue(records instanceof UpInvoiceRecordActivity);
        RecyclerView list = records.findViewById(R.id.rvInvoiceRecord);
        // The first page holds ten records, and the newest, at index 0, is the one just sent,
        // still under review.
        Host.awaitTicking(() -> list.getAdapter().getItemCount() == 10);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // Record amounts are integer cents: 300.29 is stored as 30029.
        assertEquals(30029, ((InvoiceRecordBean) rows.get(0)).getInvoiceAmount());
        assertEquals("审核中", Host.text(Host.row(records, R.id.rvInvoiceRecord, 0), R.id.tvStatus));
        // reviewed and not reviewed: 300.29 and the seed's 20.00 passed
        assertEquals("320.29", Host.text(records, R.id.tvUpInvoiceMoney));
    }

    @Test
    public void recordsPageAndARefusedInvoiceShowsItsPictureAndIsResubmitted() {
        Activity main = Host.signIn("13800000002", "abc123");
        InvoiceActivity invoice = openInvoice(main);
        Host.click(invoice, R.id.ll_right);
        Activity records = Host.follow(invoice);
        // newest first: the refused one of June, then the passed one of March
        assertEquals("未通过", Host.text(Host.row(records, R.id.rvInvoiceRecord, 0), R.id.tvStatus));
        assertEquals("审核通过", Host.text(Host.row(records, R.id.rvInvoiceRecord, 1), R.id.tvStatus));
        // 11 of them, 10 a page; the list takes a pull only when it has settled
        SmartRefreshLayout refresh = records.findViewById(R.id.refreshLayout);
        RecyclerView list = records.findViewById(R.id.rvInvoiceRecord);
        // Ten records come on the first page, and the eleventh arrives only after a load-more on
        // the settled list.
        Host.awaitTicking(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        Host.awaitTicking(() -> list.getAdapter().getItemCount() == 11 && refresh.getState() == RefreshState.None);

        Host.row(records, R.id.rvInvoiceRecord, 0).performClick();
        InvoiceDetailActivity detail = (InvoiceDetailActivity) Host.follow(records);
        // The detail loads asynchronously; a non-null invoiceDetail means the response has arrived
        // and the views are filled.
        Host.await(() -> detail.invoiceDetail != null);
        assertEquals("未通过", Host.text(detail, R.id.tvStatus));
        // A refused invoice shows the resubmit bar.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llRenewSubmit).getVisibility());

        // Tapping the picture opens a preview popup that holds the photo view.
        Host.row(detail, R.id.rvInvoiceImg, 0).performClick();
        assertTrue(Shadows.shadowOf(detail.getApplication()).getLatestPopupWindow().isShowing());
        assertTrue(Host.popup().findViewById(R.id.ivPhoto) != null);

        Host.click(detail, R.id.tvRenewSubmit);
        Intent resubmit = Host.nextStarted(detail.getApplication());
        // The resubmit intent the detail started is handed to the form opened at the start, which
        // fills its fields from it; the amount shows with two decimals.
        Host.deliver(invoice, resubmit);
        assertEquals("044001900112", Host.text(invoice, R.id.etInvoiceCode));
        assertEquals("50.00", Host.text(invoice, R.id.etInvoiceMoney));
        // its picture goes with it again
        InvoicePicAdapter pictures = (InvoicePicAdapter) ((RecyclerView) invoice.findViewById(R.id.rvInvoiceImg)).getAdapter();
        assertEquals(List.of("img/invoice2.png"), pictures.getPaths());
        // a second resubmit refills the pictures too, not adds to them
        Host.deliver(invoice, resubmit);
        assertEquals(List.of("img/invoice2.png"), pictures.getPaths());
    }
}
