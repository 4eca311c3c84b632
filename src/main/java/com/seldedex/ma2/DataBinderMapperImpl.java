/*
 * Turns this app's layout resource ids and root-view tags into the binding objects the data
 * binding library asks for. A static SparseIntArray maps each resource id to a local constant from
 * 1 to 35. getDataBinder switches on that constant and builds the binding only when the root
 * view's tag equals the expected "layout/<name>_0" string. getLayoutId does the reverse, turning a
 * tag into a resource id through a HashMap held in a nested class, and convertBrIdToString turns a
 * variable id into its name. All three tables are filled in static initializers and only read
 * after that, so lookups share no mutable state.
 */
package com.seldedex.ma2;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.seldedex.ma2.databinding.ActivityCampaignWebViewBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdCouponBarcodeBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdCouponListBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdFavoriteShopListBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdLoginBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdPrescriptionShopBindingImpl;
import com.seldedex.ma2.databinding.ActivityCreateSdWebViewBindingImpl;
import com.seldedex.ma2.databinding.ActivityInputAuthenticationCodeBindingImpl;
import com.seldedex.ma2.databinding.ActivityInputAuthenticationInformationBindingImpl;
import com.seldedex.ma2.databinding.ActivityOtherFunctionsBindingImpl;
import com.seldedex.ma2.databinding.ActivityRegistMemberInformationBindingImpl;
import com.seldedex.ma2.databinding.ActivityScanBarcodeBindingImpl;
import com.seldedex.ma2.databinding.ActivitySelectMemberTypeBindingImpl;
import com.seldedex.ma2.databinding.FragmentCampaignWebViewBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdCouponBarcodeBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdCouponListBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdCouponListTabBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdFavoriteShopListBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdLoginBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdPrescriptionShopBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdTopBindingImpl;
import com.seldedex.ma2.databinding.FragmentCreateSdWebViewBindingImpl;
import com.seldedex.ma2.databinding.FragmentDrugstoreBindingImpl;
import com.seldedex.ma2.databinding.FragmentDrugstoreBlankBindingImpl;
import com.seldedex.ma2.databinding.FragmentInputAuthenticationCodeBindingImpl;
import com.seldedex.ma2.databinding.FragmentInputAuthenticationInformationBindingImpl;
import com.seldedex.ma2.databinding.FragmentOtherFunctionsBindingImpl;
import com.seldedex.ma2.databinding.FragmentOtherFunctionsSecondBindingImpl;
import com.seldedex.ma2.databinding.FragmentRegistMemberInformationBindingImpl;
import com.seldedex.ma2.databinding.FragmentScanBarcodeBindingImpl;
import com.seldedex.ma2.databinding.FragmentSelectCouponTypeBindingImpl;
import com.seldedex.ma2.databinding.FragmentSelectMemberTypeBindingImpl;
import com.seldedex.ma2.databinding.RowCreateSdLabelBindingImpl;
import com.seldedex.ma2.databinding.RowCreateSdMessageErrorBindingImpl;
import com.seldedex.ma2.databinding.RowdataCreateSdShopListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Four places must agree for each layout: its LAYOUT_ constant, its entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, its case in getDataBinder and its tag entry in InnerLayoutIdLookup. A
 * layout added to only some of these is either ignored, because getDataBinder returns null, or
 * rejected by the tag check.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The local ids run densely from 1 to 35 and none is 0, because SparseIntArray.get returns 0 for
   * a missing key. getDataBinder relies on that, reading 0 as "not one of this mapper's layouts",
   * so a new constant must also be positive and unique.
   */
  private static final int LAYOUT_ACTIVITYCAMPAIGNWEBVIEW = 1;

  private static final int LAYOUT_ACTIVITYCREATESDCOUPONBARCODE = 2;

  private static final int LAYOUT_ACTIVITYCREATESDCOUPONLIST = 3;

  private static final int LAYOUT_ACTIVITYCREATESDFAVORITESHOPLIST = 4;

  private static final int LAYOUT_ACTIVITYCREATESDLOGIN = 5;

  private static final int LAYOUT_ACTIVITYCREATESDPRESCRIPTIONSHOP = 6;

  private static final int LAYOUT_ACTIVITYCREATESDWEBVIEW = 7;

  private static final int LAYOUT_ACTIVITYINPUTAUTHENTICATIONCODE = 8;

  private static final int LAYOUT_ACTIVITYINPUTAUTHENTICATIONINFORMATION = 9;

  private static final int LAYOUT_ACTIVITYOTHERFUNCTIONS = 10;

  private static final int LAYOUT_ACTIVITYREGISTMEMBERINFORMATION = 11;

  private static final int LAYOUT_ACTIVITYSCANBARCODE = 12;

  private static final int LAYOUT_ACTIVITYSELECTMEMBERTYPE = 13;

  private static final int LAYOUT_FRAGMENTCAMPAIGNWEBVIEW = 14;

  private static final int LAYOUT_FRAGMENTCREATESDCOUPONBARCODE = 15;

  private static final int LAYOUT_FRAGMENTCREATESDCOUPONLIST = 16;

  private static final int LAYOUT_FRAGMENTCREATESDCOUPONLISTTAB = 17;

  private static final int LAYOUT_FRAGMENTCREATESDFAVORITESHOPLIST = 18;

  private static final int LAYOUT_FRAGMENTCREATESDLOGIN = 19;

  private static final int LAYOUT_FRAGMENTCREATESDPRESCRIPTIONSHOP = 20;

  private static final int LAYOUT_FRAGMENTCREATESDTOP = 21;

  private static final int LAYOUT_FRAGMENTCREATESDWEBVIEW = 22;

  private static final int LAYOUT_FRAGMENTDRUGSTORE = 23;

  private static final int LAYOUT_FRAGMENTDRUGSTOREBLANK = 24;

  private static final int LAYOUT_FRAGMENTINPUTAUTHENTICATIONCODE = 25;

  private static final int LAYOUT_FRAGMENTINPUTAUTHENTICATIONINFORMATION = 26;

  private static final int LAYOUT_FRAGMENTOTHERFUNCTIONS = 27;

  private static final int LAYOUT_FRAGMENTOTHERFUNCTIONSSECOND = 28;

  private static final int LAYOUT_FRAGMENTREGISTMEMBERINFORMATION = 29;

  private static final int LAYOUT_FRAGMENTSCANBARCODE = 30;

  private static final int LAYOUT_FRAGMENTSELECTCOUPONTYPE = 31;

  private static final int LAYOUT_FRAGMENTSELECTMEMBERTYPE = 32;

  private static final int LAYOUT_ROWCREATESDLABEL = 33;

  private static final int LAYOUT_ROWCREATESDMESSAGEERROR = 34;

  private static final int LAYOUT_ROWDATACREATESDSHOPLIST = 35;

  /**
   * The constructor argument 35 is only the starting capacity, equal to the current number of
   * layouts. The array grows by itself if more entries are put, so the number need not change for
   * correctness.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(35);

  static {
    // Keys are the R.layout ids from the app's resources and values are the local constants. For
    // example, get(R.layout.fragment_drugstore) returns 23 and get(R.layout.row_create_sd_label)
    // returns 33. Each resource id appears once; a second put with the same key would replace the
    // first mapping.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_campaign_web_view, LAYOUT_ACTIVITYCAMPAIGNWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_coupon_barcode, LAYOUT_ACTIVITYCREATESDCOUPONBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_coupon_list, LAYOUT_ACTIVITYCREATESDCOUPONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_favorite_shop_list, LAYOUT_ACTIVITYCREATESDFAVORITESHOPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_login, LAYOUT_ACTIVITYCREATESDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_prescription_shop, LAYOUT_ACTIVITYCREATESDPRESCRIPTIONSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_create_sd_web_view, LAYOUT_ACTIVITYCREATESDWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_input_authentication_code, LAYOUT_ACTIVITYINPUTAUTHENTICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_input_authentication_information, LAYOUT_ACTIVITYINPUTAUTHENTICATIONINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_other_functions, LAYOUT_ACTIVITYOTHERFUNCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_regist_member_information, LAYOUT_ACTIVITYREGISTMEMBERINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_scan_barcode, LAYOUT_ACTIVITYSCANBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.activity_select_member_type, LAYOUT_ACTIVITYSELECTMEMBERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_campaign_web_view, LAYOUT_FRAGMENTCAMPAIGNWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_coupon_barcode, LAYOUT_FRAGMENTCREATESDCOUPONBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_coupon_list, LAYOUT_FRAGMENTCREATESDCOUPONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_coupon_list_tab, LAYOUT_FRAGMENTCREATESDCOUPONLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_favorite_shop_list, LAYOUT_FRAGMENTCREATESDFAVORITESHOPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_login, LAYOUT_FRAGMENTCREATESDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_prescription_shop, LAYOUT_FRAGMENTCREATESDPRESCRIPTIONSHOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_top, LAYOUT_FRAGMENTCREATESDTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_create_sd_web_view, LAYOUT_FRAGMENTCREATESDWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_drugstore, LAYOUT_FRAGMENTDRUGSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_drugstore_blank, LAYOUT_FRAGMENTDRUGSTOREBLANK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_input_authentication_code, LAYOUT_FRAGMENTINPUTAUTHENTICATIONCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_input_authentication_information, LAYOUT_FRAGMENTINPUTAUTHENTICATIONINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_other_functions, LAYOUT_FRAGMENTOTHERFUNCTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_other_functions_second, LAYOUT_FRAGMENTOTHERFUNCTIONSSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_regist_member_information, LAYOUT_FRAGMENTREGISTMEMBERINFORMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_scan_barcode, LAYOUT_FRAGMENTSCANBARCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_select_coupon_type, LAYOUT_FRAGMENTSELECTCOUPONTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.fragment_select_member_type, LAYOUT_FRAGMENTSELECTMEMBERTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.row_create_sd_label, LAYOUT_ROWCREATESDLABEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.row_create_sd_message_error, LAYOUT_ROWCREATESDMESSAGEERROR);
    // This is the last of the 35 entries, matching the highest constant,
    // LAYOUT_ROWDATACREATESDSHOPLIST = 35.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.seldedex.ma2.R.layout.rowdata_create_sd_shop_list, LAYOUT_ROWDATACREATESDSHOPLIST);
  }

  /**
   * Builds a binding for a layout whose root is the single view given. The result depends on two
   * checks made in order: the resource id must be in INTERNAL_LAYOUT_ID_LOOKUP, and then the
   * view's tag must be exactly the tag string that layout expects. An unknown id returns null,
   * while a known id with a missing or wrong tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that is not in the table, such as a layout from another library, gives 0 here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive local ids reach the tag check, so an unknown layout returns null without ever
    // reading the view's tag. That lets the method be called with views it does not own.
    if(localizedLayoutId > 0) {
      // The tag is read once and reused for both the null check and the string comparison in the
      // chosen case.
      final Object tag = view.getTag();
      // A null tag on a known layout is treated as an error, not as "no binding". It throws a
      // plain RuntimeException, while a tag that is present but different throws
      // IllegalArgumentException further down.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with one fixed string, and either returns a new binding built
      // from the component and the view, or throws naming the layout and the tag it received.
      // Every tag accepted here ends in "_0", so a tag with any other suffix for the same layout
      // is rejected.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCAMPAIGNWEBVIEW: {
          // equals is called on the literal, not on the tag. A tag that is not a String therefore
          // just fails the match and reaches the exception instead of causing a
          // ClassCastException. For example, "layout/activity_campaign_web_view_0" builds
          // ActivityCampaignWebViewBindingImpl, but "layout/activity_campaign_web_view_1" throws.
          if ("layout/activity_campaign_web_view_0".equals(tag)) {
            return new ActivityCampaignWebViewBindingImpl(component, view);
          }
          // The message includes the received tag through string concatenation, so a non-String
          // tag appears through its toString form.
          throw new IllegalArgumentException("The tag for activity_campaign_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDCOUPONBARCODE: {
          if ("layout/activity_create_sd_coupon_barcode_0".equals(tag)) {
            return new ActivityCreateSdCouponBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_coupon_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDCOUPONLIST: {
          if ("layout/activity_create_sd_coupon_list_0".equals(tag)) {
            return new ActivityCreateSdCouponListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_coupon_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDFAVORITESHOPLIST: {
          if ("layout/activity_create_sd_favorite_shop_list_0".equals(tag)) {
            return new ActivityCreateSdFavoriteShopListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_favorite_shop_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDLOGIN: {
          if ("layout/activity_create_sd_login_0".equals(tag)) {
            return new ActivityCreateSdLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDPRESCRIPTIONSHOP: {
          if ("layout/activity_create_sd_prescription_shop_0".equals(tag)) {
            return new ActivityCreateSdPrescriptionShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_prescription_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCREATESDWEBVIEW: {
          if ("layout/activity_create_sd_web_view_0".equals(tag)) {
            return new ActivityCreateSdWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_sd_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTAUTHENTICATIONCODE: {
          if ("layout/activity_input_authentication_code_0".equals(tag)) {
            return new ActivityInputAuthenticationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_authentication_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINPUTAUTHENTICATIONINFORMATION: {
          if ("layout/activity_input_authentication_information_0".equals(tag)) {
            return new ActivityInputAuthenticationInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_input_authentication_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTHERFUNCTIONS: {
          if ("layout/activity_other_functions_0".equals(tag)) {
            return new ActivityOtherFunctionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_other_functions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTMEMBERINFORMATION: {
          if ("layout/activity_regist_member_information_0".equals(tag)) {
            return new ActivityRegistMemberInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_regist_member_information is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCANBARCODE: {
          if ("layout/activity_scan_barcode_0".equals(tag)) {
            return new ActivityScanBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_scan_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTMEMBERTYPE: {
          if ("layout/activity_select_member_type_0".equals(tag)) {
            return new ActivitySelectMemberTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_member_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCAMPAIGNWEBVIEW: {
          if ("layout/fragment_campaign_web_view_0".equals(tag)) {
            return new FragmentCampaignWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_campaign_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDCOUPONBARCODE: {
          if ("layout/fragment_create_sd_coupon_barcode_0".equals(tag)) {
            return new FragmentCreateSdCouponBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_coupon_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDCOUPONLIST: {
          if ("layout/fragment_create_sd_coupon_list_0".equals(tag)) {
            return new FragmentCreateSdCouponListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_coupon_list is invalid. Received: " + tag);
        }
        // The comparison is exact, so this layout's tag and the one in the previous case, which
        // differ only by the "_tab" ending, cannot match each other's case.
        case  LAYOUT_FRAGMENTCREATESDCOUPONLISTTAB: {
          if ("layout/fragment_create_sd_coupon_list_tab_0".equals(tag)) {
            return new FragmentCreateSdCouponListTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_coupon_list_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDFAVORITESHOPLIST: {
          if ("layout/fragment_create_sd_favorite_shop_list_0".equals(tag)) {
            return new FragmentCreateSdFavoriteShopListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_favorite_shop_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDLOGIN: {
          if ("layout/fragment_create_sd_login_0".equals(tag)) {
            return new FragmentCreateSdLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDPRESCRIPTIONSHOP: {
          if ("layout/fragment_create_sd_prescription_shop_0".equals(tag)) {
            return new FragmentCreateSdPrescriptionShopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_prescription_shop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDTOP: {
          if ("layout/fragment_create_sd_top_0".equals(tag)) {
            return new FragmentCreateSdTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREATESDWEBVIEW: {
          if ("layout/fragment_create_sd_web_view_0".equals(tag)) {
            return new FragmentCreateSdWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_create_sd_web_view is invalid. Received: " + tag);
        }
        // The tags "layout/fragment_drugstore_0" and "layout/fragment_drugstore_blank_0" share a
        // prefix, but equals needs the whole string. A view from the blank layout that was passed
        // with the drugstore id therefore throws here instead of being bound as the wrong class.
        case  LAYOUT_FRAGMENTDRUGSTORE: {
          if ("layout/fragment_drugstore_0".equals(tag)) {
            return new FragmentDrugstoreBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drugstore is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDRUGSTOREBLANK: {
          if ("layout/fragment_drugstore_blank_0".equals(tag)) {
            return new FragmentDrugstoreBlankBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_drugstore_blank is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINPUTAUTHENTICATIONCODE: {
          if ("layout/fragment_input_authentication_code_0".equals(tag)) {
            return new FragmentInputAuthenticationCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_input_authentication_code is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINPUTAUTHENTICATIONINFORMATION: {
          if ("layout/fragment_input_authentication_information_0".equals(tag)) {
            return new FragmentInputAuthenticationInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_input_authentication_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTOTHERFUNCTIONS: {
          if ("layout/fragment_other_functions_0".equals(tag)) {
            return new FragmentOtherFunctionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_functions is invalid. Received: " + tag);
        }
        // As with the drugstore pair, "fragment_other_functions_second" is a different exact tag
        // from "fragment_other_functions". The resource id picks the case, and the tag must then
        // agree with it.
        case  LAYOUT_FRAGMENTOTHERFUNCTIONSSECOND: {
          if ("layout/fragment_other_functions_second_0".equals(tag)) {
            return new FragmentOtherFunctionsSecondBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_other_functions_second is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTMEMBERINFORMATION: {
          if ("layout/fragment_regist_member_information_0".equals(tag)) {
            return new FragmentRegistMemberInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_regist_member_information is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSCANBARCODE: {
          if ("layout/fragment_scan_barcode_0".equals(tag)) {
            return new FragmentScanBarcodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_scan_barcode is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTCOUPONTYPE: {
          if ("layout/fragment_select_coupon_type_0".equals(tag)) {
            return new FragmentSelectCouponTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_coupon_type is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSELECTMEMBERTYPE: {
          if ("layout/fragment_select_member_type_0".equals(tag)) {
            return new FragmentSelectMemberTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_select_member_type is invalid. Received: " + tag);
        }
        // The row layouts go through the same id-then-tag check as the activity and fragment
        // layouts. Each call returns a new binding object, so binding several rows produces one
        // object per view.
        case  LAYOUT_ROWCREATESDLABEL: {
          if ("layout/row_create_sd_label_0".equals(tag)) {
            return new RowCreateSdLabelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_create_sd_label is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCREATESDMESSAGEERROR: {
          if ("layout/row_create_sd_message_error_0".equals(tag)) {
            return new RowCreateSdMessageErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_create_sd_message_error is invalid. Received: " + tag);
        }
        // The switch has no default branch. A local id that was put in the table but given no case
        // would skip every case and reach the final return null, without throwing.
        case  LAYOUT_ROWDATACREATESDSHOPLIST: {
          if ("layout/rowdata_create_sd_shop_list_0".equals(tag)) {
            return new RowdataCreateSdShopListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for rowdata_create_sd_shop_list is invalid. Received: " + tag);
        }
      }
    }
    // This is reached only when the resource id was not in the table, or when a local id had no
    // matching case.
    return null;
  }

  /**
   * This overload takes an array of root views, for layouts whose content is more than one view,
   * and only the first view's tag is examined.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below never goes out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same 0-for-unknown lookup used by the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] supplies the tag. Tags on the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view form, a known layout whose first view has no tag throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. For every layout in the table, a tagged first view still leads to
      // return null, so among known layouts the only outcome that differs from an unknown layout
      // is the exception for a missing tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * This is the reverse of the tag check in getDataBinder: it maps a "layout/<name>_0" string back
   * to its R.layout id, using 0 as the "not found" result, the same sentinel the SparseIntArray
   * uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is touched. It does not throw as getDataBinder does.
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys here first loads and initializes the nested class, so its
    // HashMap is built the first time getLayoutId gets a non-null tag and is not built if the
    // method is never called this way.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is checked for null before unboxing, because unboxing null would throw a
    // NullPointerException. For example, "layout/fragment_scan_barcode_0" gives
    // R.layout.fragment_scan_barcode, while "layout/fragment_scan_barcode_1" or any unknown string
    // gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a variable id into its name through InnerBrLookup. The first call loads that nested
   * class and fills its table.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, and that null is returned unchanged.
    // For example, 3 gives "createSdViewModel", 0 gives "_all" and 8 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on: here, only the library's base adapters mapper. A new
   * list and a new mapper instance are created on every call, so callers may keep or change the
   * list without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added next.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table from variable id to name for convertBrIdToString. The holder is initialized on
   * first access, so the table is built only when a name is first requested.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 8 matches the eight ids, 0 to 7, put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Id 0 is "_all" and the named variables take 1 to 7 in alphabetical order. An id outside 0
      // to 7 has no name here.
      sKeys.put(0, "_all");
      sKeys.put(1, "birthDay");
      sKeys.put(2, "buttonEnable");
      sKeys.put(3, "createSdViewModel");
      sKeys.put(4, "inputAuthCodeViewModel");
      sKeys.put(5, "inputAuthInfoViewModel");
      sKeys.put(6, "loginViewModel");
      sKeys.put(7, "registerMemberInformationViewModel");
    }
  }

  /**
   * Holds the table from tag to resource id for getLayoutId. Its 35 keys are the same strings that
   * getDataBinder compares against, so a tag getDataBinder accepts is also one this table can
   * resolve.
   */
  private static class InnerLayoutIdLookup {
    /**
     * A capacity of 35 is rounded up by HashMap to a table of 64 with a resize threshold of 48 at
     * the default load factor of 0.75. The 35 entries below therefore fit without a resize during
     * initialization.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(35);

    static {
      // Each key here must match, character for character, the literal in the corresponding case
      // of getDataBinder, including the "_0" suffix. For example,
      // "layout/activity_campaign_web_view_0" maps back to R.layout.activity_campaign_web_view,
      // which INTERNAL_LAYOUT_ID_LOOKUP maps to 1.
      sKeys.put("layout/activity_campaign_web_view_0", com.seldedex.ma2.R.layout.activity_campaign_web_view);
      sKeys.put("layout/activity_create_sd_coupon_barcode_0", com.seldedex.ma2.R.layout.activity_create_sd_coupon_barcode);
      sKeys.put("layout/activity_create_sd_coupon_list_0", com.seldedex.ma2.R.layout.activity_create_sd_coupon_list);
      sKeys.put("layout/activity_create_sd_favorite_shop_list_0", com.seldedex.ma2.R.layout.activity_create_sd_favorite_shop_list);
      sKeys.put("layout/activity_create_sd_login_0", com.seldedex.ma2.R.layout.activity_create_sd_login);
      sKeys.put("layout/activity_create_sd_prescription_shop_0", com.seldedex.ma2.R.layout.activity_create_sd_prescription_shop);
      sKeys.put("layout/activity_create_sd_web_view_0", com.seldedex.ma2.R.layout.activity_create_sd_web_view);
      sKeys.put("layout/activity_input_authentication_code_0", com.seldedex.ma2.R.layout.activity_input_authentication_code);
      sKeys.put("layout/activity_input_authentication_information_0", com.seldedex.ma2.R.layout.activity_input_authentication_information);
      sKeys.put("layout/activity_other_functions_0", com.seldedex.ma2.R.layout.activity_other_functions);
      sKeys.put("layout/activity_regist_member_information_0", com.seldedex.ma2.R.layout.activity_regist_member_information);
      sKeys.put("layout/activity_scan_barcode_0", com.seldedex.ma2.R.layout.activity_scan_barcode);
      sKeys.put("layout/activity_select_member_type_0", com.seldedex.ma2.R.layout.activity_select_member_type);
      sKeys.put("layout/fragment_campaign_web_view_0", com.seldedex.ma2.R.layout.fragment_campaign_web_view);
      sKeys.put("layout/fragment_create_sd_coupon_barcode_0", com.seldedex.ma2.R.layout.fragment_create_sd_coupon_barcode);
      sKeys.put("layout/fragment_create_sd_coupon_list_0", com.seldedex.ma2.R.layout.fragment_create_sd_coupon_list);
      sKeys.put("layout/fragment_create_sd_coupon_list_tab_0", com.seldedex.ma2.R.layout.fragment_create_sd_coupon_list_tab);
      sKeys.put("layout/fragment_create_sd_favorite_shop_list_0", com.seldedex.ma2.R.layout.fragment_create_sd_favorite_shop_list);
      sKeys.put("layout/fragment_create_sd_login_0", com.seldedex.ma2.R.layout.fragment_create_sd_login);
      sKeys.put("layout/fragment_create_sd_prescription_shop_0", com.seldedex.ma2.R.layout.fragment_create_sd_prescription_shop);
      sKeys.put("layout/fragment_create_sd_top_0", com.seldedex.ma2.R.layout.fragment_create_sd_top);
      sKeys.put("layout/fragment_create_sd_web_view_0", com.seldedex.ma2.R.layout.fragment_create_sd_web_view);
      sKeys.put("layout/fragment_drugstore_0", com.seldedex.ma2.R.layout.fragment_drugstore);
      sKeys.put("layout/fragment_drugstore_blank_0", com.seldedex.ma2.R.layout.fragment_drugstore_blank);
      sKeys.put("layout/fragment_input_authentication_code_0", com.seldedex.ma2.R.layout.fragment_input_authentication_code);
      sKeys.put("layout/fragment_input_authentication_information_0", com.seldedex.ma2.R.layout.fragment_input_authentication_information);
      sKeys.put("layout/fragment_other_functions_0", com.seldedex.ma2.R.layout.fragment_other_functions);
      sKeys.put("layout/fragment_other_functions_second_0", com.seldedex.ma2.R.layout.fragment_other_functions_second);
      sKeys.put("layout/fragment_regist_member_information_0", com.seldedex.ma2.R.layout.fragment_regist_member_information);
      sKeys.put("layout/fragment_scan_barcode_0", com.seldedex.ma2.R.layout.fragment_scan_barcode);
      sKeys.put("layout/fragment_select_coupon_type_0", com.seldedex.ma2.R.layout.fragment_select_coupon_type);
      sKeys.put("layout/fragment_select_member_type_0", com.seldedex.ma2.R.layout.fragment_select_member_type);
      sKeys.put("layout/row_create_sd_label_0", com.seldedex.ma2.R.layout.row_create_sd_label);
      sKeys.put("layout/row_create_sd_message_error_0", com.seldedex.ma2.R.layout.row_create_sd_message_error);
      // This is the last of the 35 tags, matching the last entry of INTERNAL_LAYOUT_ID_LOOKUP. A
      // layout added to one table but not the other breaks the round trip from tag to resource id
      // to local id.
      sKeys.put("layout/rowdata_create_sd_shop_list_0", com.seldedex.ma2.R.layout.rowdata_create_sd_shop_list);
    }
  }
}
