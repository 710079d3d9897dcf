/*
 * Supplies a new InvoiceImageAdapter each time invoke runs, so LazyKt.lazy can build the adapter
 * on first use; the shared INSTANCE holds no state.
 */
package com.galbevo.trade.ui.invoice;

import app.invoice.picture.InvoiceImageAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lazy initializer for the invoice image adapter. */
public final class ImgAdapterCreator extends Lambda<InvoiceImageAdapter> implements Function0<InvoiceImageAdapter> {

    public static final ImgAdapterCreator INSTANCE = new ImgAdapterCreator();

    public ImgAdapterCreator() {
        super(0);
    }

    @Override
    public final InvoiceImageAdapter invoke() {
        return new InvoiceImageAdapter();
    }
}
