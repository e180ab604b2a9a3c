/*
 * Draws a one-page sim transfer invoice as a PDF for Android's print framework. Callers first set
 * the labels through setLanguage, the distributor ids and MDNs, and one of three responses. The
 * framework then calls onLayout, which opens a PrintedPdfDocument sized from the print attributes
 * and names the job after a batch or transaction id. Next it calls onWrite, which picks a drawing
 * method by which response is set (bulk, then single transfer, then invoice details), writes the
 * page to the destination and closes the document. The bulk and invoice-details pages merge rows
 * of the same sim type, and their grand total builds up in instance fields.
 */
package com.callarix.simmanagement.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;

import com.callarix.simmanagement.R;
import com.callarix.simmanagement.model.BulkSimBulkTransferDetailFinal;
import com.callarix.simmanagement.model.FinalBulkSimTransferResponse;
import com.callarix.simmanagement.model.InvoiceDetail;
import com.callarix.simmanagement.model.InvoiceDetailsResponse;
import com.callarix.simmanagement.model.SimTransferDetail;
import com.callarix.simmanagement.model.SimTransferResponse;

import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class SimTransferPrintDocumentAdapter extends PrintDocumentAdapter {


    /**
     * Created by onLayout and closed and set to null by onWrite once the write ends, fails or is
     * cancelled. So each write needs a layout before it.
     */
    private PrintedPdfDocument mPdfDocument = null;
    private Context mContext;
    private String fromDistributor;
    private String toDistributor;
    private String fromDistributorMdn;
    private String toDistributorMdn;
    /**
     * Only one of these three responses is meant to be set. If several are set, onLayout and
     * onWrite both prefer the bulk response, then the single transfer, then the invoice details.
     */
    private SimTransferResponse mSimTransferResponse;
    private FinalBulkSimTransferResponse mBulkTransferResponse;
    private InvoiceDetailsResponse mInvoiceDetailsResponse;


    String strTitle, strDate, strSimTypeDesc, strQuantity, strPrice, strPriceAfterDiscount, strTotalPrice, strFromDistributor,
            strToDistributor, strFromDistributorMdn, strToDistributorMdn, strTotalInvoiceAmount, strSingleFileName, strInvoiceFileName,strBulkFileName;

    /**
     * Sum of every row's total for the bulk and invoice-details pages. It is kept with count as
     * fields, not locals, so its value carries over from one onWrite on this adapter to the next.
     */
    double oldPrice = 0;
    int count = 0;

    /**
     * Canvas x positions for the headers and values. The names ending in VX are for value rows and
     * sit a little right of their headers, e.g. quantity values at 235 under a header at 225.
     */
    int fromDistributorX = 30, toDistributorX = 375, dateX = 30, simTypeDescX = 25, quantityX = 225, priceX = 290, priceafterDiscountX = 340, totalPriceX = 520,
            simTypeDescVX = 25, quantityVX = 235, priceVX = 300, priceafterDiscountVX = 370, totalPriceVX = 520;


    public SimTransferPrintDocumentAdapter(Context context) {
        this.mContext = context;
    }

    public void setfromDistributor(String origin) {

        this.fromDistributor = origin;

    }

    public void setToDistributor(String destination) {

        this.toDistributor = destination;

    }

    /**
     * The drawing methods only read these labels, so this must be called before the first write.
     * true selects English labels, anything else Spanish.
     */
    public void setLanguage(boolean english) {
        if (english) {
            strTitle = "Sim Transfer Invoice Details";
            strFromDistributor = "From Distributor ID : ";
            strToDistributor = "To Distributor ID : ";
            strFromDistributorMdn = "From Distributor MDN : ";
            strToDistributorMdn = "To Distributor MDN : ";
            strDate = "Date : ";
            strSimTypeDesc = "SimTypeDesc";
            strQuantity = "Quantity";
            strPrice = "Price";
            strPriceAfterDiscount = "PriceAfterDiscount";
            strTotalPrice = "Total Price";
            strTotalInvoiceAmount = "Total Invoice Amount : ";



        } else {
            strTitle = "Sim Transferencia Detalles de la factura";
            strFromDistributor = "Desde Distribuidor ID : ";
            strToDistributor = "Para Distribuidor ID : ";
            strFromDistributorMdn = "Desde Distribuidor MDN : ";
            strToDistributorMdn = "Para Distribuidor MDN : ";
            strDate = "Fecha : ";
            strSimTypeDesc = "Tipo Sim";
            strQuantity = "Cantidad";
            strPrice = "Precio";
            strPriceAfterDiscount = "PrecioDespu\u00e9sDeDescuento";
            strTotalPrice = "El precio";
            strTotalInvoiceAmount = "Importe total de la factura : ";

        }
    }

    @Override
    public void onLayout(android.print.PrintAttributes oldAttributes, android.print.PrintAttributes newAttributes, CancellationSignal cancellationSignal,
                         LayoutResultCallback callback, Bundle metadata) {

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // A layout that runs again before a write replaces the document, so the earlier one is closed.
        if (mPdfDocument != null) {
            mPdfDocument.close();
        }
        // The page size and margins come from newAttributes, so a layout pass with new attributes
        // rebuilds the document.
        mPdfDocument = new PrintedPdfDocument(mContext, newAttributes);
        String fileName = "";
        if (mBulkTransferResponse != null) {

            fileName = "BulkTransfer_" + mBulkTransferResponse.getBatchTransactionId();

        } else if (mSimTransferResponse != null) {

            fileName = "SimTransfer_" + mSimTransferResponse.getBatchTransactionId();
        } else if (mInvoiceDetailsResponse != null) {

            // Reads the transaction id of the first invoice detail, so the invoice-details list
            // must not be empty here.
            fileName = "Invoice_SimTransfer_" + mInvoiceDetailsResponse.getInvoiceDetails().get(0).getTransActionId();
        }
        // A page count of 1 matches the single page that onWrite draws.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(fileName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(1)
                .build();

        // Passing true reports that the content changed, so the framework asks for a fresh write.
        callback.onLayoutFinished(info, true);

    }

    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {


        // Runs once and draws page 0, the only page declared in onLayout.
        for (int i = 0; i < 1; i++) {

            if (cancellationSignal.isCanceled()) {
                callback.onWriteCancelled();
                mPdfDocument.close();
                mPdfDocument = null;
                return;
            }

            PdfDocument.Page page = mPdfDocument.startPage(i);

            if (mBulkTransferResponse != null) {
                drawBulkTransferInvoicePage(page);
            } else if (mSimTransferResponse != null) {
                drawSimTransferInvoicePage(page);
            } else if (mInvoiceDetailsResponse != null) {
                drawInvoiceSimTrnasferPage(page);
            } else {
                callback.onWriteCancelled();
                mPdfDocument.close();
                mPdfDocument = null;
                return;
            }

            mPdfDocument.finishPage(page);

        }

        // The finally block closes the document and sets it to null even when writeTo fails.
        // onWriteFinished is reached only on success, and then it reports the ranges it was asked
        // for.
        try {
            mPdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;

        } finally {
            mPdfDocument.close();
            mPdfDocument = null;

        }
        callback.onWriteFinished(pageRanges);
    }

    /**
     * Lays out, top to bottom: the logo, the title, the from and to ids, today's date, the
     * headers, one row per sim type and the total. With two types, the rows sit at y 360 and 380,
     * y is 400 after the loop, and the total sits at 420.
     */
    private void drawBulkTransferInvoicePage(PdfDocument.Page page) {
        Canvas canvas = page.getCanvas();

        int titleBaseLine = 180;

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_logo_for_print);
        canvas.drawBitmap(bitmap, 200, 40, paint);

        paint.setTextSize(20);
        canvas.drawText(strTitle, 155, titleBaseLine, paint);

        paint.setTextSize(12f);

        canvas.drawText(strFromDistributor + fromDistributor, fromDistributorX, 230, paint);
        paint.setTextSize(12);
        canvas.drawText(strToDistributor + toDistributor, fromDistributorX, 250, paint);

        paint.setTextSize(12);
        // The date is the time of drawing, not a value from the response, and it is written with
        // the device's default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String simTransferDate = dateFormat.format(new Date());
        canvas.drawText(strDate + simTransferDate, dateX, 280, paint);


        paint.setTextSize(12);
        paint.setColor(mContext.getResources().getColor(R.color.print));
        canvas.drawText(strSimTypeDesc, simTypeDescX, 330, paint);
        canvas.drawText(strQuantity, quantityX, 330, paint);
        canvas.drawText(strPrice, priceX, 330, paint);
        canvas.drawText(strPriceAfterDiscount, priceafterDiscountX, 330, paint);
        canvas.drawText(strTotalPrice, totalPriceX, 330, paint);

        paint.setTextSize(10);
        paint.setColor(Color.BLACK);
        int y = 360;

        List<BulkSimBulkTransferDetailFinal> list = mBulkTransferResponse.getBulkSimBulkTransferDetails();

        // Group rows by sim type, accumulating the running count and total price
        Hashtable table = new Hashtable();
        Hashtable<String, Integer> quantities = new Hashtable<>();
        Hashtable<String, Double> totals = new Hashtable<>();
        String simTypeDesc;
        String quantity;
        String unitPrice;
        String unitPriceAfterDiscount;
        String totalPrice;
        String totalAmount = "";
        for (BulkSimBulkTransferDetailFinal model : list) {
            // Commas are stripped before parsing, so "1,250.50" becomes 1250.5. A value that still
            // isn't numeric throws out of the write.
            double total = Double.parseDouble(model.getTotalPrice().replace(",", ""));
            // count stops the sum growing past one pass over the list. With 3 rows, the first
            // write takes count from 0 to 3 and adds three totals to oldPrice. A second write
            // finds count at 3 and adds nothing, so the footer stays the same.
            if (count < list.size()) {

                count = count + 1;
                oldPrice = oldPrice + total;
            }
            // The first row of a sim type is stored as is. Later rows of that type add their
            // quantity and total to that type's sums.
            if (table.containsKey(model.getSimType())) {
                quantities.put(model.getSimType(), quantities.get(model.getSimType()) + Integer.parseInt(model.getQuantity()));
                totals.put(model.getSimType(), totals.get(model.getSimType()) + total);
            } else {
                table.put(model.getSimType(), model);
                quantities.put(model.getSimType(), Integer.parseInt(model.getQuantity()));
                totals.put(model.getSimType(), total);
            }

        }


        // Rows come out in the Hashtable's iteration order, not in input order. Each row shows the
        // unit prices of the first row of its sim type.
        List<BulkSimBulkTransferDetailFinal> newList = new ArrayList(table.values());
        for (int i = 0; i <newList.size(); i++) {
            BulkSimBulkTransferDetailFinal model = newList.get(i);

            simTypeDesc = model.getSimType();
            canvas.drawText(simTypeDesc, simTypeDescVX, y, paint);

            quantity = "" + quantities.get(model.getSimType());
            canvas.drawText(quantity, quantityVX, y, paint);

            unitPrice = model.getUnitPrice();
            canvas.drawText(unitPrice, priceVX, y, paint);

            unitPriceAfterDiscount = model.getUnitPriceAfterDiscount();
            canvas.drawText(unitPriceAfterDiscount, priceafterDiscountVX, y, paint);

            // Each row shows its type's sum and the footer the overall sum, rounded to 2 decimals.
            totalAmount = getValidAmount("" + oldPrice, "2");
            totalPrice = getValidAmount("" + totals.get(model.getSimType()), "2");
            canvas.drawText(totalPrice, totalPriceVX, y, paint);

            y = y + 20;


        }

        paint.setTextSize(12);
        paint.setColor(Color.BLACK);
        // If the list is empty, totalAmount stays "", so the footer shows the label with no
        // amount.
        y = y + 20;

        canvas.drawText(strTotalInvoiceAmount + totalAmount, 350, y, paint);
    }


    /**
     * Follows the same layout as the bulk page but adds the from and to MDNs on one line at y 260,
     * side by side at x 30 and 375. The date is at 280.
     */
    private void drawInvoiceSimTrnasferPage(PdfDocument.Page page) {
        Canvas canvas = page.getCanvas();


        int titleBaseLine = 180;

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_logo_for_print);
        canvas.drawBitmap(bitmap, 200, 40, paint);


        paint.setTextSize(20);
        canvas.drawText(strTitle, 155, titleBaseLine, paint);

        paint.setTextSize(12);
        canvas.drawText(strFromDistributor + fromDistributor, fromDistributorX, 220, paint);
        paint.setTextSize(12);
        canvas.drawText(strToDistributor + toDistributor, fromDistributorX, 240, paint);


        paint.setTextSize(12);
        canvas.drawText(strFromDistributorMdn + fromDistributorMdn, fromDistributorX, 260, paint);

        paint.setTextSize(12);
        canvas.drawText(strToDistributorMdn + toDistributorMdn, toDistributorX, 260, paint);


        paint.setTextSize(12);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String simTransferDate = dateFormat.format(new Date());
        canvas.drawText(strDate + simTransferDate, dateX, 280, paint);


        paint.setTextSize(12);
        paint.setColor(mContext.getResources().getColor(R.color.print));
        canvas.drawText(strSimTypeDesc, simTypeDescX, 330, paint);
        canvas.drawText(strQuantity, quantityX, 330, paint);
        canvas.drawText(strPrice, priceX, 330, paint);
        canvas.drawText(strPriceAfterDiscount, priceafterDiscountX, 330, paint);
        canvas.drawText(strTotalPrice, totalPriceX, 330, paint);

        paint.setTextSize(10);
        paint.setColor(Color.BLACK);
        int y = 360;

        List<InvoiceDetail> list = mInvoiceDetailsResponse.getInvoiceDetails();
        Log.e("Size of list ", "" + list.size());
        // Group rows by sim type, accumulating the running count and total price
        Hashtable table = new Hashtable();
        Hashtable<String, Integer> quantities = new Hashtable<>();
        Hashtable<String, Double> totals = new Hashtable<>();
        String simTypeDesc;
        String quantity;
        String unitPrice;
        String unitPriceAfterDiscount;
        String totalPrice;
        String totalAmount = "";
        for (InvoiceDetail model : list) {
            double total = Double.parseDouble(model.getTotalPrice().replace(",", ""));
            // Shares count and oldPrice with the bulk page, so a write of one kind of page affects
            // the next write of the other kind on this adapter.
            if (count < list.size()) {

                count = count + 1;
                oldPrice = oldPrice + total;
            }
            if (table.containsKey(model.getSimType())) {
                quantities.put(model.getSimType(), quantities.get(model.getSimType()) + Integer.parseInt(model.getQuantity()));
                totals.put(model.getSimType(), totals.get(model.getSimType()) + total);
            } else {
                table.put(model.getSimType(), model);
                quantities.put(model.getSimType(), Integer.parseInt(model.getQuantity()));
                totals.put(model.getSimType(), total);
            }

        }


        List<InvoiceDetail> newList = new ArrayList(table.values());
        for (int i = 0; i  < newList.size(); i++) {
            InvoiceDetail model = newList.get(i);

            simTypeDesc = model.getSimType();
            canvas.drawText(simTypeDesc, simTypeDescVX, y, paint);

            quantity = "" + quantities.get(model.getSimType());
            canvas.drawText(quantity, quantityVX, y, paint);

            unitPrice = model.getUnitPrice();
            canvas.drawText(unitPrice, priceVX, y, paint);

            unitPriceAfterDiscount = model.getUnitPriceAfterDiscount();
            canvas.drawText(unitPriceAfterDiscount, priceafterDiscountVX, y, paint);

            totalAmount = getValidAmount("" + oldPrice, "2");
            totalPrice = getValidAmount("" + totals.get(model.getSimType()), "2");
            canvas.drawText(totalPrice, totalPriceVX, y, paint);

            y = y + 20;
        }

        Log.e("Count is ", "" + count + " " + getValidAmount("" + oldPrice, "2"));
        paint.setTextSize(12);
        paint.setColor(Color.BLACK);
        y = y + 20;
        // A single input row with quantity "1" prints the response's own total string as is. Every
        // other case prints the rounded sum. If the list is empty, count is 0 and the check stops
        // before newList.get(0).
        if (count == 1 && newList.get(0).getQuantity().equalsIgnoreCase("1")) {
            canvas.drawText(strTotalInvoiceAmount + newList.get(0).getTotalPrice(), 350, y, paint);
        } else {
            canvas.drawText(strTotalInvoiceAmount + totalAmount, 350, y, paint);
        }
    }

    /**
     * Prints each transfer row as it comes, with no merging by sim type. The total is summed
     * locally, so, unlike the other two pages, it does not depend on earlier writes.
     */
    private void drawSimTransferInvoicePage(PdfDocument.Page page) {

        Canvas canvas = page.getCanvas();

        int titleBaseLine = 180;

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_logo_for_print);
        canvas.drawBitmap(bitmap, 200, 40, paint);


        paint.setTextSize(20);
        canvas.drawText(strTitle, 155, titleBaseLine, paint);

        paint.setTextSize(12f);

        canvas.drawText(strFromDistributor + fromDistributor, fromDistributorX, 230, paint);
        paint.setTextSize(12);
        canvas.drawText(strToDistributor + toDistributor, fromDistributorX, 250, paint);

        paint.setTextSize(12);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String simTransferDate = dateFormat.format(new Date());
        // The date line sits at y 270 here, while the other pages use 280.
        canvas.drawText(strDate + simTransferDate, dateX, 270, paint);


        paint.setTextSize(12);
        paint.setColor(mContext.getResources().getColor(R.color.print));
        canvas.drawText(strSimTypeDesc, simTypeDescX, 330, paint);
        canvas.drawText(strQuantity, quantityX, 330, paint);
        canvas.drawText(strPrice, priceX, 330, paint);
        canvas.drawText(strPriceAfterDiscount, priceafterDiscountX, 330, paint);
        canvas.drawText(strTotalPrice, totalPriceX, 330, paint);

        paint.setTextSize(10);
        paint.setColor(Color.BLACK);
        int y = 360;

        List<SimTransferDetail> list = mSimTransferResponse.getSimTransferDetails();
        String simTypeDesc;
        String quantity;
        String unitPrice;
        String unitPriceAfterDiscount;
        String totalPrice, totalAmount;
        double total = 0.0;
        for (int i = 0; i < list.size(); i++) {
            SimTransferDetail model = list.get(i);
            simTypeDesc = model.getSimType();
            canvas.drawText(simTypeDesc, simTypeDescVX, y, paint);

            quantity = model.getQuantity();
            canvas.drawText(quantity, quantityVX, y, paint);

            unitPrice = model.getUnitPrice();
            canvas.drawText(unitPrice, priceVX, y, paint);

            unitPriceAfterDiscount = model.getUnitPriceAfterDiscount();
            canvas.drawText(unitPriceAfterDiscount, priceafterDiscountVX, y, paint);

            totalPrice = model.getTotalPrice();
            canvas.drawText(totalPrice, totalPriceVX, y, paint);

            y = y + 20;
            // Sums the parsed totals with commas removed, while the row itself shows the original
            // string.
            total = total + Double.parseDouble(model.getTotalPrice().replace(",", ""));
        }

        paint.setTextSize(12);
        paint.setColor(Color.BLACK);
        y = y + 20;
        // One row prints its total string as given. Any other size, including zero, prints the sum
        // rounded to 2 decimals, so an empty list gives a zero amount.
        if (list.size() == 1) {
            canvas.drawText(strTotalInvoiceAmount + list.get(0).getTotalPrice(), 350, y, paint);
        } else {
            canvas.drawText(strTotalInvoiceAmount + getValidAmount("" + total, "2"), 350, y, paint);

        }

    }

    public void setBulkTransferResponse(FinalBulkSimTransferResponse response) {

        this.mBulkTransferResponse = response;
    }

    public void setInvoiceDetailsResponse(InvoiceDetailsResponse response) {

        this.mInvoiceDetailsResponse = response;
    }

    public void setSimTransferResponse(SimTransferResponse response) {

        this.mSimTransferResponse = response;
    }


    public String getFromDistributorMdn() {
        return fromDistributorMdn;
    }

    public void setFromDistributorMdn(String fromDistributorMdn) {
        this.fromDistributorMdn = fromDistributorMdn;
    }

    public String getToDistributorMdn() {
        return toDistributorMdn;
    }

    public void setToDistributorMdn(String toDistributorMdn) {
        this.toDistributorMdn = toDistributorMdn;
    }

    /**
     * Turns a decimal string into a rounded, locale-formatted amount. A null or blank amount
     * counts as "0". A null, blank or "0" decimals value means no fraction digits. Any failure,
     * such as a non-numeric amount or decimals, is logged and gives "".
     */
    public static String getValidAmount(String amount, String decimals) {
        String result = "";
        try {
            if (amount == null || amount.trim().length() == 0) {
                amount = "0";
            }
            int rd = 0;
            if (decimals != null && !decimals.trim().equals("") && !decimals.equals("0")) {
                rd = Integer.parseInt(decimals);

            }
            // BigDecimal also accepts the exponent form that string joining can give a large
            // double, e.g. "1.0E7".
            result = getValidAmount(new BigDecimal(amount), rd);
        } catch (Exception e) {
            Log.e("Round Off", "Exception occured while converting the amount into a valid string amount in Utilities:getValidAmount(BigDecimal,String)=>" + e.getMessage().toString());

        }
        return result;
    }

    /**
     * Rounds half-up to rd places, then formats through the default-locale NumberFormat with
     * exactly rd fraction digits and grouping. For example, 1234.565 with rd 2 becomes 1234.57 and
     * prints as "1,234.57" in an English locale. Other locales use their own separators.
     */
    public static String getValidAmount(BigDecimal amount, int rd) {
        String result = "";
        try {
            NumberFormat fmt = NumberFormat.getInstance();
            fmt.setMinimumFractionDigits(rd);
            fmt.setMaximumFractionDigits(rd);
            // The rounded value passes through a double before formatting, so NumberFormat gets a
            // double and not the BigDecimal.
            result = fmt.format(amount.setScale(rd, BigDecimal.ROUND_HALF_UP).doubleValue());

        } catch (Exception e) {
            Log.e("Round Off", "Exception occured while converting the amount into a valid string amount in Utilities:getValidAmount(BigDecimal,String)=>" + e.getMessage().toString());

        }
        return result;
    }

}
