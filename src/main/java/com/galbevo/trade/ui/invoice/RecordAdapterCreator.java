/*
 * Supplies a new InvoiceRecordAdapter on each invoke call; UpInvoiceRecordActivity passes the
 * stateless INSTANCE to LazyKt.lazy, so the adapter is built only when first asked for.
 */
package com.galbevo.trade.ui.invoice;

import app.invoice.picture.InvoiceRecordAdapter;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Lazy initializer for the invoice record adapter. */
public final class RecordAdapterCreator extends Lambda<InvoiceRecordAdapter> implements Function0<InvoiceRecordAdapter> {

    public static final RecordAdapterCreator INSTANCE = new RecordAdapterCreator();

    public RecordAdapterCreator() {
        super(0);
    }

    @Override
    public final InvoiceRecordAdapter invoke() {
        return new InvoiceRecordAdapter();
    }
}
