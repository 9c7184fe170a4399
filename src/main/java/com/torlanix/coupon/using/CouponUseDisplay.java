/*
 * Fills a coupon banner from a coupon use status in one of two ways chosen by the caller. The
 * barcode variant asks a BarcodeGenerator for up to three images and keeps its root hidden. It
 * counts the asynchronous callbacks and reveals the root once the count reaches the number it
 * requested. The code variant writes the first serial number as text under a title chosen by
 * origin type. Each variant finds its views once in its constructor, and showStatus is then called
 * with the status to render.
 */
package com.torlanix.coupon.using;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.zxing.BarcodeFormat;
import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.barcode.generator.BarcodeCallbacks.BarcodeGenCallback;
import com.torlanix.barcode.generator.BarcodeGenerator;
import com.torlanix.coupon.CouponOriginTypes;
import com.torlanix.data.model.php.PhpCouponUseStatus;

public abstract class CouponUseDisplay {

    public abstract void showStatus(PhpCouponUseStatus couponUseStatus, CouponOriginTypes couponOriginTypes, boolean isAlreadyUsed);

    /**
     * Lays the images out in three fixed slots. The generator returns an index with each image,
     * and that index picks the slot, so callbacks may arrive in any order.
     */
    public static final class BarcodeCouponUse extends CouponUseDisplay {
        private ImageView barcodeImage1;
        private ImageView barcodeImage2;
        private ImageView barcodeImage3;
        private LottieAnimationView animateView;
        private TextView codeText1;
        private TextView codeText2;
        private TextView codeText3;
        private View rootView;
        private TextView showBarcodeButton;
        private ProgressBar progressBar;
        /**
         * Callbacks received so far, whether a barcode succeeded or failed.
         */
        private int loadedCount = 0;
        /**
         * Format name from the coupon, compared with the QR code format's name to decide whether
         * the serial number is printed under the image.
         */
        private String barcodeType;
        private int serialNumberLimit;
        private TextView barcodeTitle;

        private BarcodeGenerator barcodeGenerator;

        public BarcodeCouponUse(View rootView) {
            this.rootView = rootView;
            // Hidden at once; only the barcode callback makes it visible again, after the last
            // requested barcode reports back.
            this.rootView.setVisibility(View.GONE);

            this.showBarcodeButton = rootView.findViewById(R.id.coupon_using_show_barcode);
            this.barcodeImage1 = rootView.findViewById(R.id.coupon_using_coupon_barcode_barcode1);
            this.barcodeImage2 = rootView.findViewById(R.id.coupon_using_coupon_barcode_barcode2);
            this.barcodeImage3 = rootView.findViewById(R.id.coupon_using_coupon_barcode_barcode3);
            this.animateView = rootView.findViewById(R.id.coupon_using_animate);
            this.codeText1 = rootView.findViewById(R.id.coupon_using_coupon_barcode_code1);
            this.codeText2 = rootView.findViewById(R.id.coupon_using_coupon_barcode_code2);
            this.codeText3 = rootView.findViewById(R.id.coupon_using_coupon_barcode_code3);
            this.progressBar = rootView.findViewById(R.id.coupon_using_progressbar);
            this.barcodeTitle = rootView.findViewById(R.id.coupon_using_barcode_title);

            barcodeGenerator = new BarcodeGenerator();
        }

        @Override
        public final void showStatus(PhpCouponUseStatus couponUseStatus, CouponOriginTypes couponOriginTypes, boolean isAlreadyUsed) {

            // These are kept in fields because the asynchronous callback reads them later.
            // showBarcodeImage uses barcodeType, and onSuccess compares against serialNumberLimit,
            // which counts only the three barcodes that can be requested.
            serialNumberLimit = Math.min(couponUseStatus.coupon.serial_number_limit, 3);
            String couponOriginType = couponUseStatus.coupon.serial_number_origin_type;
            barcodeType = couponUseStatus.coupon.serial_number_barcode_type;

            // TorlaNix, family coupon and barcode origins show no title. Any other origin, such as
            // the shop screen type the fragment also routes here, gets the family coupon title
            // text.
            if (CouponOriginTypes.isTorlaNix(couponOriginType) ||
                    CouponOriginTypes.isFamilyCoupon(couponOriginType) ||
                    CouponOriginTypes.isBarcodeType(couponOriginType)) {
                barcodeTitle.setVisibility(View.GONE);
            } else {
                barcodeTitle.setVisibility(View.VISIBLE);
                barcodeTitle.setText(TorlaNixApp.instance.getResources().
                        getString(R.string.coupon_using_code_title_family_coupon));
            }

            // For a coupon already used, the animation and the show-barcode button are hidden and
            // only the barcodes are drawn.
            if (isAlreadyUsed) {
                this.animateView.setVisibility(View.GONE);
                this.showBarcodeButton.setVisibility(View.GONE);
            } else {
                this.animateView.setVisibility(View.VISIBLE);
                this.showBarcodeButton.setVisibility(View.VISIBLE);
            }

            // The loop runs to the raw limit, but only cases 1 to 3 request anything, and each
            // passes its index so the callback can fill the matching slot. Example: a limit of 2
            // requests serial numbers 1 and 2 and sets serialNumberLimit to 2, so the root shows
            // after the second callback. A limit of 0 requests nothing, and the root stays hidden.
            for (int i = 1; i <= couponUseStatus.coupon.serial_number_limit; i++) {
                switch (i) {
                    case 1:
                        this.progressBar.setVisibility(View.VISIBLE);
                        barcodeGenerator.generate(rootView.getContext(), couponUseStatus.coupon.serial_number1, barcodeType, i, barcodeCallback);
                        break;
                    case 2:
                        this.progressBar.setVisibility(View.VISIBLE);
                        barcodeGenerator.generate(rootView.getContext(), couponUseStatus.coupon.serial_number2, barcodeType, i, barcodeCallback);
                        break;
                    case 3:
                        this.progressBar.setVisibility(View.VISIBLE);
                        barcodeGenerator.generate(rootView.getContext(), couponUseStatus.coupon.serial_number3, barcodeType, i, barcodeCallback);
                        break;
                }
            }
        }

        private void showBarcodeImage(Bitmap barcodeImage, String serialNumber, TextView codeText, ImageView barcodeImageView) {
            // QR images show no text beneath them; every other format prints the serial number
            // under its image.
            if (barcodeType.equals(BarcodeFormat.QR_CODE.toString())) {
                codeText.setVisibility(View.GONE);
            } else {
                codeText.setVisibility(View.VISIBLE);
                codeText.setText(serialNumber);
            }
            barcodeImageView.setVisibility(View.VISIBLE);
            barcodeImageView.setImageBitmap(barcodeImage);
        }

        /**
         * Assigned as a field initializer, so it exists before the constructor body runs and
         * before showStatus passes it to the generator.
         */
        private BarcodeGenCallback barcodeCallback = new BarcodeGenCallback() {
            @Override
            public final void onSuccess(Bitmap barcodeImage, String serialNumber, int barcodeIndex) {
                if (barcodeImage != null) {
                    // An index outside 1 to 3 shows nothing, yet it still counts below.
                    switch (barcodeIndex) {
                        case 1:
                            showBarcodeImage(barcodeImage, serialNumber, codeText1, barcodeImage1);
                            break;
                        case 2:
                            showBarcodeImage(barcodeImage, serialNumber, codeText2, barcodeImage2);
                            break;
                        case 3:
                            showBarcodeImage(barcodeImage, serialNumber, codeText3, barcodeImage3);
                            break;
                    }
                }
                // The banner is shown once every requested barcode has been handled.
                loadedCount++;
                if (serialNumberLimit == loadedCount) {
                    rootView.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public final void onError(String errorMessage, int index) {
                // A failed barcode leaves its slot empty and counts as handled.
                onSuccess(null, null, index);
            }
        };
    }

    /**
     * Shows the coupon's first serial number as plain text with a title. Unlike the barcode
     * variant, it leaves its root visible and makes no asynchronous call.
     */
    public static final class CodeCouponUse extends CouponUseDisplay {
        TextView titleText;
        TextView codeText;
        TextView subtitleText;

        public CodeCouponUse(View rootView) {
            this.subtitleText = rootView.findViewById(R.id.coupon_using_code_subtitle);
            this.titleText = rootView.findViewById(R.id.coupon_using_code_title);
            this.codeText = rootView.findViewById(R.id.coupon_using_code_code);
        }

        @Override
        public final void showStatus(PhpCouponUseStatus couponUseStatus, CouponOriginTypes couponOriginTypes, boolean isAlreadyUsed) {
            // TorlaNix gets its own title, and every other origin gets the Famiport title. The
            // branch below then adds the PIN subtitle for Famiport.
            titleText.setText(CouponOriginTypes.isTorlaNix(couponUseStatus.coupon.serial_number_origin_type) ?
                    TorlaNixApp.instance.getResources().getString(R.string.coupon_using_code_title_torlanix) :
                    TorlaNixApp.instance.getResources().getString(R.string.coupon_using_code_title_family_famiport));

            if (CouponOriginTypes.isFamiport(couponUseStatus.coupon.serial_number_origin_type)) {
                titleText.setText(R.string.coupon_using_code_title_family_famiport);
                subtitleText.setText(R.string.coupon_using_code_title_family_famiport_pin);
                subtitleText.setVisibility(View.VISIBLE);
            } else if (CouponOriginTypes.isTorlaNix(couponUseStatus.coupon.serial_number_origin_type)) {
                titleText.setText(R.string.coupon_using_code_title_torlanix);
            }

            // A null serial number leaves the text empty, since TextView shows null text as empty.
            codeText.setText(couponUseStatus.coupon.serial_number1);

            // The title is hidden when there is no code under it, whether the serial number is
            // null or empty.
            if ((couponUseStatus.coupon.serial_number1 != null)
                    && !couponUseStatus.coupon.serial_number1.equals("")) {
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }
}
