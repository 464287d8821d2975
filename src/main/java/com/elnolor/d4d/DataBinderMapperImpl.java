/*
 * Resolves the data-binding object for each of 158 app layouts. A static SparseIntArray, filled
 * once in the static initializer, maps each R.layout resource id to a dense local number from 1 to
 * 158. getDataBinder turns that number into a block index and hands the call to one of four switch
 * helpers. The helper confirms that the root view's tag is exactly "layout/<name>_0" for that
 * layout, then constructs the matching generated binding class, or throws if the tag differs.
 * getLayoutId goes the other way, from a tag string back to an R.layout id, using reflection, and
 * convertBrIdToString names two BR ids.
 */
package com.elnolor.d4d;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import com.elnolor.d4d.databinding.AdapterShoppingListBinding;
import com.elnolor.d4d.databinding.CompanyWithSelectBinding;
import com.elnolor.d4d.databinding.FragmentWebviewTestBinding;
import com.elnolor.d4d.databinding.LayoutLoadingItemBinding;
import com.elnolor.d4d.databinding.NewSearchBarLayBinding;
import com.elnolor.d4d.databinding.SingleFacilityItemBinding;
import com.elnolor.d4d.databinding.SingleMallBranchItemBinding;
import com.elnolor.d4d.databinding.SingleWarrantyItemBinding;
import com.elnolor.d4d.databinding.ActivityDeveloperPageBinding;
import com.elnolor.d4d.databinding.ActivityLoyaltyTemplateBinding;
import com.elnolor.d4d.databinding.ActivitySplashScreenBinding;
import com.elnolor.d4d.databinding.CreateNewLoyaltyCardBinding;
import com.elnolor.d4d.databinding.GetMyLocationMapBinding;
import com.elnolor.d4d.databinding.NotificationCategoryBinding;
import com.elnolor.d4d.databinding.ShoppingListHeadingBinding;
import com.elnolor.d4d.databinding.SingleFashionBrandRoundItemBinding;
import com.elnolor.d4d.databinding.ActivityAddItemShoppingListBinding;
import com.elnolor.d4d.databinding.SingleMallItemBinding;
import com.elnolor.d4d.databinding.SpecialMainCategoriesWithSubBinding;
import com.elnolor.d4d.databinding.ActivityDialNumberListBinding;
import com.elnolor.d4d.databinding.ActivityNotificationSelectionBinding;
import com.elnolor.d4d.databinding.ActivityStoreDetailsBinding;
import com.elnolor.d4d.databinding.AllKillerOfferItemBinding;
import com.elnolor.d4d.databinding.LocationMapBinding;
import com.elnolor.d4d.databinding.DummyAdViewBinding;
import com.elnolor.d4d.databinding.GuidanceUiBinding;
import com.elnolor.d4d.databinding.NotificationWindowBinding;
import com.elnolor.d4d.databinding.SignupPageBinding;
import com.elnolor.d4d.databinding.SingleFashionGalleryItemBinding;
import com.elnolor.d4d.databinding.ActivityAddMoreCurrencySimpleBinding;
import com.elnolor.d4d.databinding.SingleMixShoppingItemBinding;
import com.elnolor.d4d.databinding.StoreLocationHomeBinding;
import com.elnolor.d4d.databinding.ActivityExchangeMainBinding;
import com.elnolor.d4d.databinding.ActivityOnBoardScreenBinding;
import com.elnolor.d4d.databinding.ActivitySuggestionBinding;
import com.elnolor.d4d.databinding.AppBarBinding;
import com.elnolor.d4d.databinding.LoginPageBinding;
import com.elnolor.d4d.databinding.HomeBinding;
import com.elnolor.d4d.databinding.OfferByCompanyListBinding;
import com.elnolor.d4d.databinding.SingleAutoSlideViewBinding;
import com.elnolor.d4d.databinding.SingleFavCurrencyItemBinding;
import com.elnolor.d4d.databinding.ActivityAddMyMapLocationBinding;
import com.elnolor.d4d.databinding.SingleNearestOfferItemBinding;
import com.elnolor.d4d.databinding.SubscribeLayoutBinding;
import com.elnolor.d4d.databinding.ActivityFashionBinding;
import com.elnolor.d4d.databinding.ActivityOutletsBinding;
import com.elnolor.d4d.databinding.ActivityTabBinding;
import com.elnolor.d4d.databinding.FirmChildItemBinding;
import com.elnolor.d4d.databinding.MallBranchListBinding;
import com.elnolor.d4d.databinding.BlankPageBinding;
import com.elnolor.d4d.databinding.HomeNativeAdOneBinding;
import com.elnolor.d4d.databinding.OfferByFashionTabBinding;
import com.elnolor.d4d.databinding.SingleCompanyBranchItemHorizontalScrollBinding;
import com.elnolor.d4d.databinding.SingleFirmSlideItemBinding;
import com.elnolor.d4d.databinding.ActivityBarCodeScannerBinding;
import com.elnolor.d4d.databinding.SingleOutletItemBinding;
import com.elnolor.d4d.databinding.ViewAvailableCountryLayBinding;
import com.elnolor.d4d.databinding.ActivityFavoriteListBinding;
import com.elnolor.d4d.databinding.ActivityPrivacyPolicyBinding;
import com.elnolor.d4d.databinding.ActivityViewBarcodeBinding;
import com.elnolor.d4d.databinding.FirmChildItemNewBinding;
import com.elnolor.d4d.databinding.ButtonOnlyLayBinding;
import com.elnolor.d4d.databinding.HubNewBinding;
import com.elnolor.d4d.databinding.MallListBinding;
import com.elnolor.d4d.databinding.OfferCategoryListBinding;
import com.elnolor.d4d.databinding.SingleCompanyBranchItemScrollBinding;
import com.elnolor.d4d.databinding.SingleFlyerItemBinding;
import com.elnolor.d4d.databinding.SingleSearchHistoryItemBinding;
import com.elnolor.d4d.databinding.ViewAvailableLanguageLayBinding;
import com.elnolor.d4d.databinding.ActivityFavoriteOfferBinding;
import com.elnolor.d4d.databinding.ActivityProductCategoryBinding;
import com.elnolor.d4d.databinding.ActivityViewHLocationBinding;
import com.elnolor.d4d.databinding.FlyerDescriptionReminderBinding;
import com.elnolor.d4d.databinding.ActivityCompanyBranchListBinding;
import com.elnolor.d4d.databinding.HubNotiCurrencyLayBinding;
import com.elnolor.d4d.databinding.MultiNotiCommonAdLayBinding;
import com.elnolor.d4d.databinding.OfferContentViewBinding;
import com.elnolor.d4d.databinding.SingleCompanyItemBinding;
import com.elnolor.d4d.databinding.SingleGalleryItemNewBinding;
import com.elnolor.d4d.databinding.SingleShoppingListItemBinding;
import com.elnolor.d4d.databinding.ViewLoayaltyCardNewBinding;
import com.elnolor.d4d.databinding.ActivityFirstPageOfferBinding;
import com.elnolor.d4d.databinding.ActivityProductSwipeBinding;
import com.elnolor.d4d.databinding.ActivityViewProfileAddressBinding;
import com.elnolor.d4d.databinding.FlyerListBinding;
import com.elnolor.d4d.databinding.ActivityCompanyBranchMapBinding;
import com.elnolor.d4d.databinding.CommonListHeadingBinding;
import com.elnolor.d4d.databinding.HubNotiGoldLayBinding;
import com.elnolor.d4d.databinding.MultiNotiCurrencySingleItemBinding;
import com.elnolor.d4d.databinding.OfferDescpageImageCardItemBinding;
import com.elnolor.d4d.databinding.SingleCompanyNotifyItemBinding;
import com.elnolor.d4d.databinding.SingleGcmItemBinding;
import com.elnolor.d4d.databinding.SingleStoreBranchItemBinding;
import com.elnolor.d4d.databinding.ViewLoyaltyTempListBinding;
import com.elnolor.d4d.databinding.ActivityFlayerWithPagesBinding;
import com.elnolor.d4d.databinding.ActivitySampleBarCodeScannerBinding;
import com.elnolor.d4d.databinding.ActivityWarrantyCardListBinding;
import com.elnolor.d4d.databinding.FlyerWithDescBinding;
import com.elnolor.d4d.databinding.ActivityCompanyDetailsBinding;
import com.elnolor.d4d.databinding.CompanyDetailsHeaderBigBinding;
import com.elnolor.d4d.databinding.HubNotiOfferLayBinding;
import com.elnolor.d4d.databinding.NativeAdOneBinding;
import com.elnolor.d4d.databinding.OfferStoreInfoLayBinding;
import com.elnolor.d4d.databinding.SingleCompanyRoundItemBinding;
import com.elnolor.d4d.databinding.SingleImageSlideViewBinding;
import com.elnolor.d4d.databinding.SingleStoreBranchListItemBinding;
import com.elnolor.d4d.databinding.ViewLoyaltyTempNewListBinding;
import com.elnolor.d4d.databinding.ActivityForgetPasswordBinding;
import com.elnolor.d4d.databinding.ActivitySearchListBinding;
import com.elnolor.d4d.databinding.ActivityWarrantyUpdateBinding;
import com.elnolor.d4d.databinding.ActivityCompanyDetailsHBinding;
import com.elnolor.d4d.databinding.CompanyDetailsHeaderSideBinding;
import com.elnolor.d4d.databinding.FragmentDialTypeBinding;
import com.elnolor.d4d.databinding.HubSingleGalleryItemBinding;
import com.elnolor.d4d.databinding.NavigationDrawerBinding;
import com.elnolor.d4d.databinding.OptionGridBinding;
import com.elnolor.d4d.databinding.SingleCoverPageItemNewBinding;
import com.elnolor.d4d.databinding.SingleLoyaltyCardDesignTypeBinding;
import com.elnolor.d4d.databinding.SingleSubCatItemBinding;
import com.elnolor.d4d.databinding.ActivityGallerySlideBinding;
import com.elnolor.d4d.databinding.ActivitySearchStartBinding;
import com.elnolor.d4d.databinding.ActivityWebViewBinding;
import com.elnolor.d4d.databinding.ActivityCompanyRequestBinding;
import com.elnolor.d4d.databinding.CompanyHomeOptionItemBinding;
import com.elnolor.d4d.databinding.FragmentExchangeBinding;
import com.elnolor.d4d.databinding.HubSingleLatestOfferBinding;
import com.elnolor.d4d.databinding.NearestDialogBinding;
import com.elnolor.d4d.databinding.OrdeCatItemBinding;
import com.elnolor.d4d.databinding.SingleCurrencyRateItemBinding;
import com.elnolor.d4d.databinding.SingleLoyaltyCardItemBinding;
import com.elnolor.d4d.databinding.SingleTabGridItemBinding;
import com.elnolor.d4d.databinding.ActivityGcmRecordsBinding;
import com.elnolor.d4d.databinding.ActivitySelectCountryBinding;
import com.elnolor.d4d.databinding.ActvityFlyerListBinding;
import com.elnolor.d4d.databinding.ActivityCompanySpecialBinding;
import com.elnolor.d4d.databinding.CompanyMainOptionsBinding;
import com.elnolor.d4d.databinding.FragmentOffersHeaderBinding;
import com.elnolor.d4d.databinding.ItemHorizontalBinding;
import com.elnolor.d4d.databinding.NearestOfferLayBinding;
import com.elnolor.d4d.databinding.ProductCategoryInsideBinding;
import com.elnolor.d4d.databinding.SingleDialNumberItemBinding;
import com.elnolor.d4d.databinding.SingleLoyaltyTemplateItemBinding;
import com.elnolor.d4d.databinding.SingleUserAddressItemBinding;
import com.elnolor.d4d.databinding.ActivityLoyaltyCardBinding;
import com.elnolor.d4d.databinding.ActivitySettingsBinding;
import com.elnolor.d4d.databinding.ActivityContactUsBinding;
import com.elnolor.d4d.databinding.AdapterItemShoppingListBinding;
import com.elnolor.d4d.databinding.CompanyMultiListViewBinding;
import com.elnolor.d4d.databinding.FragmentRestaurantMenuBinding;
import com.elnolor.d4d.databinding.LayoutAuthenticationItemBinding;
import com.elnolor.d4d.databinding.NearestRestaurantOfferLayBinding;
import com.elnolor.d4d.databinding.SearchAreaLayoutBinding;
import com.elnolor.d4d.databinding.SingleDialTypeItemBinding;
import com.elnolor.d4d.databinding.SingleMainCatAdminItemBinding;
import com.elnolor.d4d.databinding.SingleUserPlaceItemBinding;
import com.elnolor.d4d.databinding.ActivityLoyaltyInstructionBinding;
import com.elnolor.d4d.databinding.ActivityShoppingListBinding;
import com.elnolor.d4d.databinding.ActivityCurrencyNotificationSelectionBinding;

/**
 * Instances hold no fields of their own; all lookup state is the static layoutIdMap, so every
 * instance shares one map and the methods only read it after class initialization. Every public
 * method works from an R.layout id or a tag string and never inflates views itself: the caller
 * supplies an already inflated root view whose tag was set from the layout file.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local numbers start at 1 because SparseIntArray.get returns 0 for a key it does not hold,
     * and getDataBinder treats 0 as "not one of this mapper's layouts". The numbers follow the
     * alphabetical order of the layout names with no gaps. Inserting a layout in the middle
     * therefore shifts every later number by one, and can push a case across a 50-number border
     * into another helper.
     */
    private static final int LAYOUT_ACTIVITYADDITEMSHOPPINGLIST = 1;
    private static final int LAYOUT_ACTIVITYADDMORECURRENCYSIMPLE = 2;
    private static final int LAYOUT_ACTIVITYADDMYMAPLOCATION = 3;
    private static final int LAYOUT_ACTIVITYBARCODESCANNER = 4;
    private static final int LAYOUT_ACTIVITYCOMPANYBRANCHLIST = 5;
    private static final int LAYOUT_ACTIVITYCOMPANYBRANCHMAP = 6;
    private static final int LAYOUT_ACTIVITYCOMPANYDETAILS = 7;
    private static final int LAYOUT_ACTIVITYCOMPANYDETAILSH = 8;
    private static final int LAYOUT_ACTIVITYCOMPANYREQUEST = 9;
    private static final int LAYOUT_ACTIVITYCOMPANYSPECIAL = 10;
    private static final int LAYOUT_ACTIVITYCONTACTUS = 11;
    private static final int LAYOUT_ACTIVITYCURRENCYNOTIFICATIONSELECTION = 12;
    private static final int LAYOUT_ACTIVITYDEVELOPERPAGE = 13;
    private static final int LAYOUT_ACTIVITYDIALNUMBERLIST = 14;
    private static final int LAYOUT_ACTIVITYEXCHANGEMAIN = 15;
    private static final int LAYOUT_ACTIVITYFASHION = 16;
    private static final int LAYOUT_ACTIVITYFAVORITELIST = 17;
    private static final int LAYOUT_ACTIVITYFAVORITEOFFER = 18;
    private static final int LAYOUT_ACTIVITYFIRSTPAGEOFFER = 19;
    private static final int LAYOUT_ACTIVITYFLAYERWITHPAGES = 20;
    private static final int LAYOUT_ACTIVITYFORGETPASSWORD = 21;
    private static final int LAYOUT_ACTIVITYGALLERYSLIDE = 22;
    private static final int LAYOUT_ACTIVITYGCMRECORDS = 23;
    private static final int LAYOUT_ACTIVITYLOYALTYCARD = 24;
    private static final int LAYOUT_ACTIVITYLOYALTYINSTRUCTION = 25;
    private static final int LAYOUT_ACTIVITYLOYALTYTEMPLATE = 26;
    private static final int LAYOUT_ACTIVITYNOTIFICATIONSELECTION = 27;
    private static final int LAYOUT_ACTIVITYONBOARDSCREEN = 28;
    private static final int LAYOUT_ACTIVITYOUTLETS = 29;
    private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 30;
    private static final int LAYOUT_ACTIVITYPRODUCTCATEGORY = 31;
    private static final int LAYOUT_ACTIVITYPRODUCTSWIPE = 32;
    private static final int LAYOUT_ACTIVITYSAMPLEBARCODESCANNER = 33;
    private static final int LAYOUT_ACTIVITYSEARCHLIST = 34;
    private static final int LAYOUT_ACTIVITYSEARCHSTART = 35;
    private static final int LAYOUT_ACTIVITYSELECTCOUNTRY = 36;
    private static final int LAYOUT_ACTIVITYSETTINGS = 37;
    private static final int LAYOUT_ACTIVITYSHOPPINGLIST = 38;
    private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 39;
    private static final int LAYOUT_ACTIVITYSTOREDETAILS = 40;
    private static final int LAYOUT_ACTIVITYSUGGESTION = 41;
    private static final int LAYOUT_ACTIVITYTAB = 42;
    private static final int LAYOUT_ACTIVITYVIEWBARCODE = 43;
    private static final int LAYOUT_ACTIVITYVIEWHLOCATION = 44;
    private static final int LAYOUT_ACTIVITYVIEWPROFILEADDRESS = 45;
    private static final int LAYOUT_ACTIVITYWARRANTYCARDLIST = 46;
    private static final int LAYOUT_ACTIVITYWARRANTYUPDATE = 47;
    private static final int LAYOUT_ACTIVITYWEBVIEW = 48;
    private static final int LAYOUT_ACTVITYFLYERLIST = 49;
    /**
     * Number 50 is the last one handled by the first helper: (50 - 1) / 50 = 49 / 50 = 0 in
     * integer division, so portion 0 selects createBindingLayouts1To50, where its case must stay.
     */
    private static final int LAYOUT_ADAPTERITEMSHOPPINGLIST = 50;
    /**
     * Number 51 opens the second block: (51 - 1) / 50 = 1. Its neighbour
     * adapter_item_shopping_list is 50, so two layouts that sort next to each other are built by
     * different helpers.
     */
    private static final int LAYOUT_ADAPTERSHOPPINGLIST = 51;
    private static final int LAYOUT_ALLKILLEROFFERITEM = 52;
    private static final int LAYOUT_APPBAR = 53;
    private static final int LAYOUT_BLANKPAGE = 54;
    private static final int LAYOUT_BUTTONONLYLAY = 55;
    private static final int LAYOUT_COMMONLISTHEADING = 56;
    private static final int LAYOUT_COMPANYDETAILSHEADERBIG = 57;
    private static final int LAYOUT_COMPANYDETAILSHEADERSIDE = 58;
    private static final int LAYOUT_COMPANYHOMEOPTIONITEM = 59;
    private static final int LAYOUT_COMPANYMAINOPTIONS = 60;
    private static final int LAYOUT_COMPANYMULTILISTVIEW = 61;
    private static final int LAYOUT_COMPANYWITHSELECT = 62;
    private static final int LAYOUT_CREATENEWLOYALTYCARD = 63;
    private static final int LAYOUT_DUMMYADVIEW = 64;
    private static final int LAYOUT_FIRMCHILDITEM = 65;
    private static final int LAYOUT_FIRMCHILDITEMNEW = 66;
    private static final int LAYOUT_FLYERDESCRIPTIONREMINDER = 67;
    private static final int LAYOUT_FLYERLIST = 68;
    private static final int LAYOUT_FLYERWITHDESC = 69;
    private static final int LAYOUT_FRAGMENTDIALTYPE = 70;
    private static final int LAYOUT_FRAGMENTEXCHANGE = 71;
    private static final int LAYOUT_FRAGMENTOFFERSHEADER = 72;
    private static final int LAYOUT_FRAGMENTRESTAURANTMENU = 73;
    private static final int LAYOUT_FRAGMENTWEBVIEWTEST = 74;
    private static final int LAYOUT_GETMYLOCATIONMAP = 75;
    private static final int LAYOUT_GUIDANCEUI = 76;
    /**
     * Worked route for this value: (77 - 1) / 50 = 76 / 50 = 1, so a root view of R.layout.home is
     * handled by createBindingLayouts51To100 and matched there by its case label.
     */
    private static final int LAYOUT_HOME = 77;
    private static final int LAYOUT_HOMENATIVEADONE = 78;
    private static final int LAYOUT_HUBNEW = 79;
    private static final int LAYOUT_HUBNOTICURRENCYLAY = 80;
    private static final int LAYOUT_HUBNOTIGOLDLAY = 81;
    private static final int LAYOUT_HUBNOTIOFFERLAY = 82;
    private static final int LAYOUT_HUBSINGLEGALLERYITEM = 83;
    private static final int LAYOUT_HUBSINGLELATESTOFFER = 84;
    private static final int LAYOUT_ITEMHORIZONTAL = 85;
    private static final int LAYOUT_LAYOUTAUTHENTICATIONITEM = 86;
    private static final int LAYOUT_LAYOUTLOADINGITEM = 87;
    private static final int LAYOUT_LOCATIONMAP = 88;
    private static final int LAYOUT_LOGINPAGE = 89;
    private static final int LAYOUT_MALLBRANCHLIST = 90;
    private static final int LAYOUT_MALLLIST = 91;
    private static final int LAYOUT_MULTINOTICOMMONADLAY = 92;
    private static final int LAYOUT_MULTINOTICURRENCYSINGLEITEM = 93;
    private static final int LAYOUT_NATIVEADONE = 94;
    private static final int LAYOUT_NAVIGATIONDRAWER = 95;
    private static final int LAYOUT_NEARESTDIALOG = 96;
    private static final int LAYOUT_NEARESTOFFERLAY = 97;
    private static final int LAYOUT_NEARESTRESTAURANTOFFERLAY = 98;
    private static final int LAYOUT_NEWSEARCHBARLAY = 99;
    /**
     * Number 100 is the top of the second block: (100 - 1) / 50 = 99 / 50 = 1, still portion 1.
     * One higher, and the layout belongs to the third helper.
     */
    private static final int LAYOUT_NOTIFICATIONCATEGORY = 100;
    /**
     * Number 101 is the first of the third block: (101 - 1) / 50 = 2, which selects
     * createBindingLayouts101To150.
     */
    private static final int LAYOUT_NOTIFICATIONWINDOW = 101;
    private static final int LAYOUT_OFFERBYCOMPANYLIST = 102;
    private static final int LAYOUT_OFFERBYFASHIONTAB = 103;
    private static final int LAYOUT_OFFERCATEGORYLIST = 104;
    private static final int LAYOUT_OFFERCONTENTVIEW = 105;
    private static final int LAYOUT_OFFERDESCPAGEIMAGECARDITEM = 106;
    private static final int LAYOUT_OFFERSTOREINFOLAY = 107;
    private static final int LAYOUT_OPTIONGRID = 108;
    private static final int LAYOUT_ORDECATITEM = 109;
    private static final int LAYOUT_PRODUCTCATEGORYINSIDE = 110;
    private static final int LAYOUT_SEARCHAREALAYOUT = 111;
    private static final int LAYOUT_SHOPPINGLISTHEADING = 112;
    private static final int LAYOUT_SIGNUPPAGE = 113;
    private static final int LAYOUT_SINGLEAUTOSLIDEVIEW = 114;
    private static final int LAYOUT_SINGLECOMPANYBRANCHITEMHORIZONTALSCROLL = 115;
    private static final int LAYOUT_SINGLECOMPANYBRANCHITEMSCROLL = 116;
    private static final int LAYOUT_SINGLECOMPANYITEM = 117;
    private static final int LAYOUT_SINGLECOMPANYNOTIFYITEM = 118;
    private static final int LAYOUT_SINGLECOMPANYROUNDITEM = 119;
    private static final int LAYOUT_SINGLECOVERPAGEITEMNEW = 120;
    private static final int LAYOUT_SINGLECURRENCYRATEITEM = 121;
    private static final int LAYOUT_SINGLEDIALNUMBERITEM = 122;
    private static final int LAYOUT_SINGLEDIALTYPEITEM = 123;
    private static final int LAYOUT_SINGLEFACILITYITEM = 124;
    private static final int LAYOUT_SINGLEFASHIONBRANDROUNDITEM = 125;
    private static final int LAYOUT_SINGLEFASHIONGALLERYITEM = 126;
    private static final int LAYOUT_SINGLEFAVCURRENCYITEM = 127;
    private static final int LAYOUT_SINGLEFIRMSLIDEITEM = 128;
    private static final int LAYOUT_SINGLEFLYERITEM = 129;
    private static final int LAYOUT_SINGLEGALLERYITEMNEW = 130;
    private static final int LAYOUT_SINGLEGCMITEM = 131;
    private static final int LAYOUT_SINGLEIMAGESLIDEVIEW = 132;
    private static final int LAYOUT_SINGLELOYALTYCARDDESIGNTYPE = 133;
    private static final int LAYOUT_SINGLELOYALTYCARDITEM = 134;
    private static final int LAYOUT_SINGLELOYALTYTEMPLATEITEM = 135;
    private static final int LAYOUT_SINGLEMAINCATADMINITEM = 136;
    private static final int LAYOUT_SINGLEMALLBRANCHITEM = 137;
    private static final int LAYOUT_SINGLEMALLITEM = 138;
    private static final int LAYOUT_SINGLEMIXSHOPPINGITEM = 139;
    private static final int LAYOUT_SINGLENEAREST_OFFER_ITEM = 140;
    private static final int LAYOUT_SINGLEOUTLETITEM = 141;
    private static final int LAYOUT_SINGLESEARCHHISTORYITEM = 142;
    private static final int LAYOUT_SINGLESHOPPINGLISTITEM = 143;
    private static final int LAYOUT_SINGLESTOREBRANCHITEM = 144;
    private static final int LAYOUT_SINGLESTOREBRANCHLISTITEM = 145;
    private static final int LAYOUT_SINGLESUBCATITEM = 146;
    private static final int LAYOUT_SINGLETABGRIDITEM = 147;
    private static final int LAYOUT_SINGLEUSERADDRESSITEM = 148;
    private static final int LAYOUT_SINGLEUSERPLACEITEM = 149;
    /**
     * Number 150 closes the third block: (150 - 1) / 50 = 149 / 50 = 2. Renumbering this constant
     * to 151 would send it to the fourth helper, which has no case for it.
     */
    private static final int LAYOUT_SINGLEWARRANTYITEM = 150;
    /**
     * Number 151 starts the fourth block: (151 - 1) / 50 = 3.
     */
    private static final int LAYOUT_SPECIALMAINCATEGORIESWITHSUB = 151;
    private static final int LAYOUT_STORELOCATIONHOME = 152;
    private static final int LAYOUT_SUBSCRIBELAYOUT = 153;
    private static final int LAYOUT_VIEWAVAILABLECOUNTRYLAY = 154;
    private static final int LAYOUT_VIEWAVAILABLELANGUAGELAY = 155;
    private static final int LAYOUT_VIEWLOAYALTYCARDNEW = 156;
    private static final int LAYOUT_VIEWLOYALTYTEMPLIST = 157;
    /**
     * 158 is the highest number in use and matches the initial capacity of layoutIdMap. A new
     * number up to 200 would still compute portion 3, but it needs its own case in
     * createBindingLayouts151To158 or that helper returns null. Number 201 would compute portion
     * 4, for which getDataBinder has no branch.
     */
    private static final int LAYOUT_VIEWLOYALTYTEMPNEWLIST = 158;

    /**
     * Capacity 158 equals the number of put calls in the static block below, so filling the map
     * does not regrow its arrays. The reference is final but the contents are not frozen. Only the
     * static block writes to it; every method afterwards only reads.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(158);

    static {
        // Keys are the R.layout ids that the resource build assigns; values are the local numbers
        // above. The order of put calls does not matter, because SparseIntArray keeps its keys
        // sorted and looks them up by binary search. If two puts used the same key, the second
        // would silently replace the first, and one layout number would become unreachable.
        layoutIdMap.put(R.layout.activity_add_item_shopping_list, LAYOUT_ACTIVITYADDITEMSHOPPINGLIST);
        layoutIdMap.put(R.layout.activity_add_more_currency_simple, LAYOUT_ACTIVITYADDMORECURRENCYSIMPLE);
        layoutIdMap.put(R.layout.activity_add_my_map_location, LAYOUT_ACTIVITYADDMYMAPLOCATION);
        layoutIdMap.put(R.layout.activity_bar_code_scanner, LAYOUT_ACTIVITYBARCODESCANNER);
        layoutIdMap.put(R.layout.activity_company_branch_list, LAYOUT_ACTIVITYCOMPANYBRANCHLIST);
        layoutIdMap.put(R.layout.activity_company_branch_map, LAYOUT_ACTIVITYCOMPANYBRANCHMAP);
        layoutIdMap.put(R.layout.activity_company_details, LAYOUT_ACTIVITYCOMPANYDETAILS);
        // The "_h" layout has its own R id and its own local number (8), distinct from
        // activity_company_details (7). Neither name is treated as a prefix of the other anywhere
        // in this mapper.
        layoutIdMap.put(R.layout.activity_company_details_h, LAYOUT_ACTIVITYCOMPANYDETAILSH);
        layoutIdMap.put(R.layout.activity_company_request, LAYOUT_ACTIVITYCOMPANYREQUEST);
        layoutIdMap.put(R.layout.activity_company_special, LAYOUT_ACTIVITYCOMPANYSPECIAL);
        layoutIdMap.put(R.layout.activity_contact_us, LAYOUT_ACTIVITYCONTACTUS);
        layoutIdMap.put(R.layout.activity_currency_notification_selection, LAYOUT_ACTIVITYCURRENCYNOTIFICATIONSELECTION);
        layoutIdMap.put(R.layout.activity_developer_page, LAYOUT_ACTIVITYDEVELOPERPAGE);
        layoutIdMap.put(R.layout.activity_dial_number_list, LAYOUT_ACTIVITYDIALNUMBERLIST);
        layoutIdMap.put(R.layout.activity_exchange_main, LAYOUT_ACTIVITYEXCHANGEMAIN);
        layoutIdMap.put(R.layout.activity_fashion, LAYOUT_ACTIVITYFASHION);
        layoutIdMap.put(R.layout.activity_favorite_list, LAYOUT_ACTIVITYFAVORITELIST);
        layoutIdMap.put(R.layout.activity_favorite_offer, LAYOUT_ACTIVITYFAVORITEOFFER);
        layoutIdMap.put(R.layout.activity_first_page_offer, LAYOUT_ACTIVITYFIRSTPAGEOFFER);
        layoutIdMap.put(R.layout.activity_flayer_with_pages, LAYOUT_ACTIVITYFLAYERWITHPAGES);
        layoutIdMap.put(R.layout.activity_forget_password, LAYOUT_ACTIVITYFORGETPASSWORD);
        layoutIdMap.put(R.layout.activity_gallery_slide, LAYOUT_ACTIVITYGALLERYSLIDE);
        layoutIdMap.put(R.layout.activity_gcm_records, LAYOUT_ACTIVITYGCMRECORDS);
        layoutIdMap.put(R.layout.activity_loyalty_card, LAYOUT_ACTIVITYLOYALTYCARD);
        layoutIdMap.put(R.layout.activity_loyalty_instruction, LAYOUT_ACTIVITYLOYALTYINSTRUCTION);
        layoutIdMap.put(R.layout.activity_loyalty_template, LAYOUT_ACTIVITYLOYALTYTEMPLATE);
        layoutIdMap.put(R.layout.activity_notification_selection, LAYOUT_ACTIVITYNOTIFICATIONSELECTION);
        layoutIdMap.put(R.layout.activity_on_board_screen, LAYOUT_ACTIVITYONBOARDSCREEN);
        layoutIdMap.put(R.layout.activity_outlets, LAYOUT_ACTIVITYOUTLETS);
        layoutIdMap.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
        layoutIdMap.put(R.layout.activity_product_category, LAYOUT_ACTIVITYPRODUCTCATEGORY);
        layoutIdMap.put(R.layout.activity_product_swipe, LAYOUT_ACTIVITYPRODUCTSWIPE);
        layoutIdMap.put(R.layout.activity_sample_bar_code_scanner, LAYOUT_ACTIVITYSAMPLEBARCODESCANNER);
        layoutIdMap.put(R.layout.activity_search_list, LAYOUT_ACTIVITYSEARCHLIST);
        layoutIdMap.put(R.layout.activity_search_start, LAYOUT_ACTIVITYSEARCHSTART);
        layoutIdMap.put(R.layout.activity_select_country, LAYOUT_ACTIVITYSELECTCOUNTRY);
        layoutIdMap.put(R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
        layoutIdMap.put(R.layout.activity_shopping_list, LAYOUT_ACTIVITYSHOPPINGLIST);
        layoutIdMap.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
        layoutIdMap.put(R.layout.activity_store_details, LAYOUT_ACTIVITYSTOREDETAILS);
        layoutIdMap.put(R.layout.activity_suggestion, LAYOUT_ACTIVITYSUGGESTION);
        layoutIdMap.put(R.layout.activity_tab, LAYOUT_ACTIVITYTAB);
        layoutIdMap.put(R.layout.activity_view_barcode, LAYOUT_ACTIVITYVIEWBARCODE);
        layoutIdMap.put(R.layout.activity_view_h_location, LAYOUT_ACTIVITYVIEWHLOCATION);
        layoutIdMap.put(R.layout.activity_view_profile_address, LAYOUT_ACTIVITYVIEWPROFILEADDRESS);
        layoutIdMap.put(R.layout.activity_warranty_card_list, LAYOUT_ACTIVITYWARRANTYCARDLIST);
        layoutIdMap.put(R.layout.activity_warranty_update, LAYOUT_ACTIVITYWARRANTYUPDATE);
        layoutIdMap.put(R.layout.activity_web_view, LAYOUT_ACTIVITYWEBVIEW);
        // The key is the R.layout field with exactly this spelling. The same spelling appears in
        // the tag string and the binding class name further down, and all three must agree for a
        // lookup to succeed.
        layoutIdMap.put(R.layout.actvity_flyer_list, LAYOUT_ACTVITYFLYERLIST);
        // This entry gets 50 and the next gets 51, so the two shopping-list adapter layouts are
        // handled by the first and second helpers respectively.
        layoutIdMap.put(R.layout.adapter_item_shopping_list, LAYOUT_ADAPTERITEMSHOPPINGLIST);
        layoutIdMap.put(R.layout.adapter_shopping_list, LAYOUT_ADAPTERSHOPPINGLIST);
        layoutIdMap.put(R.layout.all_killer_offer_item, LAYOUT_ALLKILLEROFFERITEM);
        layoutIdMap.put(R.layout.app_bar, LAYOUT_APPBAR);
        layoutIdMap.put(R.layout.blank_page, LAYOUT_BLANKPAGE);
        layoutIdMap.put(R.layout.button_only_lay, LAYOUT_BUTTONONLYLAY);
        layoutIdMap.put(R.layout.common_list_heading, LAYOUT_COMMONLISTHEADING);
        layoutIdMap.put(R.layout.company_details_header_big, LAYOUT_COMPANYDETAILSHEADERBIG);
        layoutIdMap.put(R.layout.company_details_header_side, LAYOUT_COMPANYDETAILSHEADERSIDE);
        layoutIdMap.put(R.layout.company_home_option_item, LAYOUT_COMPANYHOMEOPTIONITEM);
        layoutIdMap.put(R.layout.company_main_options, LAYOUT_COMPANYMAINOPTIONS);
        layoutIdMap.put(R.layout.company_multi_list_view, LAYOUT_COMPANYMULTILISTVIEW);
        layoutIdMap.put(R.layout.company_with_select, LAYOUT_COMPANYWITHSELECT);
        layoutIdMap.put(R.layout.create_new_loyalty_card, LAYOUT_CREATENEWLOYALTYCARD);
        layoutIdMap.put(R.layout.dummy_ad_view, LAYOUT_DUMMYADVIEW);
        layoutIdMap.put(R.layout.firm_child_item, LAYOUT_FIRMCHILDITEM);
        layoutIdMap.put(R.layout.firm_child_item_new, LAYOUT_FIRMCHILDITEMNEW);
        layoutIdMap.put(R.layout.flyer_description_reminder, LAYOUT_FLYERDESCRIPTIONREMINDER);
        layoutIdMap.put(R.layout.flyer_list, LAYOUT_FLYERLIST);
        layoutIdMap.put(R.layout.flyer_with_desc, LAYOUT_FLYERWITHDESC);
        layoutIdMap.put(R.layout.fragment_dial_type, LAYOUT_FRAGMENTDIALTYPE);
        layoutIdMap.put(R.layout.fragment_exchange, LAYOUT_FRAGMENTEXCHANGE);
        layoutIdMap.put(R.layout.fragment_offers_header, LAYOUT_FRAGMENTOFFERSHEADER);
        layoutIdMap.put(R.layout.fragment_restaurant_menu, LAYOUT_FRAGMENTRESTAURANTMENU);
        layoutIdMap.put(R.layout.fragment_webview_test, LAYOUT_FRAGMENTWEBVIEWTEST);
        layoutIdMap.put(R.layout.get_my_location_map, LAYOUT_GETMYLOCATIONMAP);
        layoutIdMap.put(R.layout.guidance_ui, LAYOUT_GUIDANCEUI);
        // Example key for the portion arithmetic: R.layout.home maps to 77, which routes to the
        // second helper.
        layoutIdMap.put(R.layout.home, LAYOUT_HOME);
        layoutIdMap.put(R.layout.home_native_ad_one, LAYOUT_HOMENATIVEADONE);
        layoutIdMap.put(R.layout.hub_new, LAYOUT_HUBNEW);
        layoutIdMap.put(R.layout.hub_noti_currency_lay, LAYOUT_HUBNOTICURRENCYLAY);
        layoutIdMap.put(R.layout.hub_noti_gold_lay, LAYOUT_HUBNOTIGOLDLAY);
        layoutIdMap.put(R.layout.hub_noti_offer_lay, LAYOUT_HUBNOTIOFFERLAY);
        layoutIdMap.put(R.layout.hub_single_gallery_item, LAYOUT_HUBSINGLEGALLERYITEM);
        layoutIdMap.put(R.layout.hub_single_latest_offer, LAYOUT_HUBSINGLELATESTOFFER);
        layoutIdMap.put(R.layout.item_horizontal, LAYOUT_ITEMHORIZONTAL);
        layoutIdMap.put(R.layout.layout_authentication_item, LAYOUT_LAYOUTAUTHENTICATIONITEM);
        layoutIdMap.put(R.layout.layout_loading_item, LAYOUT_LAYOUTLOADINGITEM);
        layoutIdMap.put(R.layout.location_map, LAYOUT_LOCATIONMAP);
        layoutIdMap.put(R.layout.login_page, LAYOUT_LOGINPAGE);
        layoutIdMap.put(R.layout.mall_branch_list, LAYOUT_MALLBRANCHLIST);
        layoutIdMap.put(R.layout.mall_list, LAYOUT_MALLLIST);
        layoutIdMap.put(R.layout.multi_noti_common_ad_lay, LAYOUT_MULTINOTICOMMONADLAY);
        layoutIdMap.put(R.layout.multi_noti_currency_single_item, LAYOUT_MULTINOTICURRENCYSINGLEITEM);
        layoutIdMap.put(R.layout.native_ad_one, LAYOUT_NATIVEADONE);
        layoutIdMap.put(R.layout.navigation_drawer, LAYOUT_NAVIGATIONDRAWER);
        layoutIdMap.put(R.layout.nearest_dialog, LAYOUT_NEARESTDIALOG);
        layoutIdMap.put(R.layout.nearest_offer_lay, LAYOUT_NEARESTOFFERLAY);
        layoutIdMap.put(R.layout.nearest_restaurant_offer_lay, LAYOUT_NEARESTRESTAURANTOFFERLAY);
        layoutIdMap.put(R.layout.new_search_bar_lay, LAYOUT_NEWSEARCHBARLAY);
        layoutIdMap.put(R.layout.notification_category, LAYOUT_NOTIFICATIONCATEGORY);
        layoutIdMap.put(R.layout.notification_window, LAYOUT_NOTIFICATIONWINDOW);
        layoutIdMap.put(R.layout.offer_by_company_list, LAYOUT_OFFERBYCOMPANYLIST);
        layoutIdMap.put(R.layout.offer_by_fashion_tab, LAYOUT_OFFERBYFASHIONTAB);
        layoutIdMap.put(R.layout.offer_category_list, LAYOUT_OFFERCATEGORYLIST);
        layoutIdMap.put(R.layout.offer_content_view, LAYOUT_OFFERCONTENTVIEW);
        layoutIdMap.put(R.layout.offer_descpage_image_card_item, LAYOUT_OFFERDESCPAGEIMAGECARDITEM);
        layoutIdMap.put(R.layout.offer_store_info_lay, LAYOUT_OFFERSTOREINFOLAY);
        layoutIdMap.put(R.layout.option_grid, LAYOUT_OPTIONGRID);
        layoutIdMap.put(R.layout.orde_cat_item, LAYOUT_ORDECATITEM);
        layoutIdMap.put(R.layout.product_category_inside, LAYOUT_PRODUCTCATEGORYINSIDE);
        layoutIdMap.put(R.layout.search_area_layout, LAYOUT_SEARCHAREALAYOUT);
        layoutIdMap.put(R.layout.shopping_list_heading, LAYOUT_SHOPPINGLISTHEADING);
        layoutIdMap.put(R.layout.signup_page, LAYOUT_SIGNUPPAGE);
        layoutIdMap.put(R.layout.single_auto_slide_view, LAYOUT_SINGLEAUTOSLIDEVIEW);
        layoutIdMap.put(R.layout.single_company_branch_item_horizontal_scroll, LAYOUT_SINGLECOMPANYBRANCHITEMHORIZONTALSCROLL);
        layoutIdMap.put(R.layout.single_company_branch_item_scroll, LAYOUT_SINGLECOMPANYBRANCHITEMSCROLL);
        layoutIdMap.put(R.layout.single_company_item, LAYOUT_SINGLECOMPANYITEM);
        layoutIdMap.put(R.layout.single_company_notify_item, LAYOUT_SINGLECOMPANYNOTIFYITEM);
        layoutIdMap.put(R.layout.single_company_round_item, LAYOUT_SINGLECOMPANYROUNDITEM);
        layoutIdMap.put(R.layout.single_cover_page_item_new, LAYOUT_SINGLECOVERPAGEITEMNEW);
        layoutIdMap.put(R.layout.single_currency_rate_item, LAYOUT_SINGLECURRENCYRATEITEM);
        layoutIdMap.put(R.layout.single_dial_number_item, LAYOUT_SINGLEDIALNUMBERITEM);
        layoutIdMap.put(R.layout.single_dial_type_item, LAYOUT_SINGLEDIALTYPEITEM);
        layoutIdMap.put(R.layout.single_facility_item, LAYOUT_SINGLEFACILITYITEM);
        layoutIdMap.put(R.layout.single_fashion_brand_round_item, LAYOUT_SINGLEFASHIONBRANDROUNDITEM);
        layoutIdMap.put(R.layout.single_fashion_gallery_item, LAYOUT_SINGLEFASHIONGALLERYITEM);
        layoutIdMap.put(R.layout.single_fav_currency_item, LAYOUT_SINGLEFAVCURRENCYITEM);
        layoutIdMap.put(R.layout.single_firm_slide_item, LAYOUT_SINGLEFIRMSLIDEITEM);
        layoutIdMap.put(R.layout.single_flyer_item, LAYOUT_SINGLEFLYERITEM);
        layoutIdMap.put(R.layout.single_gallery_item_new, LAYOUT_SINGLEGALLERYITEMNEW);
        layoutIdMap.put(R.layout.single_gcm_item, LAYOUT_SINGLEGCMITEM);
        layoutIdMap.put(R.layout.single_image_slide_view, LAYOUT_SINGLEIMAGESLIDEVIEW);
        layoutIdMap.put(R.layout.single_loyalty_card_design_type, LAYOUT_SINGLELOYALTYCARDDESIGNTYPE);
        layoutIdMap.put(R.layout.single_loyalty_card_item, LAYOUT_SINGLELOYALTYCARDITEM);
        layoutIdMap.put(R.layout.single_loyalty_template_item, LAYOUT_SINGLELOYALTYTEMPLATEITEM);
        layoutIdMap.put(R.layout.single_main_cat_admin_item, LAYOUT_SINGLEMAINCATADMINITEM);
        layoutIdMap.put(R.layout.single_mall_branch_item, LAYOUT_SINGLEMALLBRANCHITEM);
        layoutIdMap.put(R.layout.single_mall_item, LAYOUT_SINGLEMALLITEM);
        layoutIdMap.put(R.layout.single_mix_shopping_item, LAYOUT_SINGLEMIXSHOPPINGITEM);
        layoutIdMap.put(R.layout.single_nearest_offer_item, LAYOUT_SINGLENEAREST_OFFER_ITEM);
        layoutIdMap.put(R.layout.single_outlet_item, LAYOUT_SINGLEOUTLETITEM);
        layoutIdMap.put(R.layout.single_search_history_item, LAYOUT_SINGLESEARCHHISTORYITEM);
        layoutIdMap.put(R.layout.single_shopping_list_item, LAYOUT_SINGLESHOPPINGLISTITEM);
        layoutIdMap.put(R.layout.single_store_branch_item, LAYOUT_SINGLESTOREBRANCHITEM);
        layoutIdMap.put(R.layout.single_store_branch_list_item, LAYOUT_SINGLESTOREBRANCHLISTITEM);
        layoutIdMap.put(R.layout.single_sub_cat_item, LAYOUT_SINGLESUBCATITEM);
        layoutIdMap.put(R.layout.single_tab_grid_item, LAYOUT_SINGLETABGRIDITEM);
        layoutIdMap.put(R.layout.single_user_address_item, LAYOUT_SINGLEUSERADDRESSITEM);
        layoutIdMap.put(R.layout.single_user_place_item, LAYOUT_SINGLEUSERPLACEITEM);
        layoutIdMap.put(R.layout.single_warranty_item, LAYOUT_SINGLEWARRANTYITEM);
        layoutIdMap.put(R.layout.special_main_categories_with_sub, LAYOUT_SPECIALMAINCATEGORIESWITHSUB);
        layoutIdMap.put(R.layout.store_location_home, LAYOUT_STORELOCATIONHOME);
        layoutIdMap.put(R.layout.subscribe_layout, LAYOUT_SUBSCRIBELAYOUT);
        layoutIdMap.put(R.layout.view_available_country_lay, LAYOUT_VIEWAVAILABLECOUNTRYLAY);
        layoutIdMap.put(R.layout.view_available_language_lay, LAYOUT_VIEWAVAILABLELANGUAGELAY);
        layoutIdMap.put(R.layout.view_loayalty_card_new, LAYOUT_VIEWLOAYALTYCARDNEW);
        layoutIdMap.put(R.layout.view_loyalty_temp_list, LAYOUT_VIEWLOYALTYTEMPLIST);
        // After this last put the map holds 158 entries, one per constant, and every value from 1
        // to 158 appears exactly once.
        layoutIdMap.put(R.layout.view_loyalty_temp_new_list, LAYOUT_VIEWLOYALTYTEMPNEWLIST);
    }

    /**
     * Returns a new list on each call holding one newly created instance of the base-adapters
     * mapper from androidx.databinding.library.baseAdapters. This mapper declares that one other
     * mapper through this list and builds no bindings for it.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 1 matches the single element added, so the list's backing array
        // is not resized.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The fully qualified name is required because that class has the same simple name as this
        // one. Inside this file, the bare name DataBinderMapperImpl would refer to this class
        // itself.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Resolves a binding for one inflated root view. It translates layoutId through layoutIdMap,
     * returns null when the id is not one of the 158 layouts, insists that the view has a tag, and
     * then delegates to the helper for the id's 50-number block. The helper either returns a new
     * binding or throws when the tag does not match that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An R.layout id missing from the map yields 0, the SparseIntArray default. That is why no
        // local number is 0.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for layouts this mapper knows. A view for any other layout id
            // gets null back even when it has no tag, instead of an exception.
            final Object tag = view.getTag();
            if(tag == null) {
                // A null tag stops here, before any helper runs. As a result, the helpers'
                // "Received:" messages never report null when they are reached through this
                // method.
                throw new RuntimeException("view must have a tag");
            }
            // layouts are split into blocks of 50, one helper per block
            int portion = (localizedLayoutId - 1) / 50;
            // Worked values: local 1 gives 0 / 50 = 0, local 50 gives 49 / 50 = 0, local 51 gives
            // 50 / 50 = 1, local 100 gives 99 / 50 = 1, local 101 gives 2, and local 158 gives 157
            // / 50 = 3. The subtraction of 1 keeps 50, 100 and 150 in the lower block.
            if (portion == 0){
                return createBindingLayouts1To50(bindingComponent, view, localizedLayoutId, tag);
            }else if (portion == 1){
                return createBindingLayouts51To100(bindingComponent, view, localizedLayoutId, tag);
            }else if (portion == 2){
                return createBindingLayouts101To150(bindingComponent, view, localizedLayoutId, tag);
            }else if (portion == 3){
                // Portion 3 spans local numbers 151 to 200 in the arithmetic, but only 151 to 158
                // exist. The largest value, 158, cannot produce a higher portion.
                return createBindingLayouts151To158(bindingComponent, view, localizedLayoutId, tag);
            }
        }
        // Reached when the layout id is not in the map (local number 0), or when a portion has no
        // branch. With the current numbers, a mapped id always hits a branch and returns or throws
        // above.
        return null;
    }

    /**
     * Builds bindings for local numbers 1 to 50. The caller has already ensured that the tag is
     * non-null. For a matching number, the result is either a new binding instance or an
     * IllegalArgumentException, and nothing is cached, so each call constructs a fresh object.
     */
    private final ViewDataBinding createBindingLayouts1To50(DataBindingComponent bindingComponent, View view,
                                                        int localizedLayoutId, Object tag){
        // The LAYOUT_ constants are compile-time int constants, which is what lets them serve as
        // case labels. Each case returns or throws, so control never falls through to the next
        // case.
        switch(localizedLayoutId) {
            case  LAYOUT_ACTIVITYADDITEMSHOPPINGLIST: {
                // The literal is the receiver of equals, so a tag that is not a String simply
                // compares false and reaches the throw, with no ClassCastException. The match is
                // exact and case-sensitive and includes the "_0" suffix. A tag
                // "layout/activity_add_item_shopping_list_1", for example, is rejected.
                if("layout/activity_add_item_shopping_list_0".equals(tag)) {
                    // The generated binding's constructor receives the component and the already
                    // inflated root view. The view is not inflated or replaced here.
                    return new ActivityAddItemShoppingListBinding(bindingComponent, view);
                }
                // String concatenation renders the tag with its toString, so the message shows
                // what the view actually carried, which may be a different layout's tag or an
                // object of another type.
                throw new IllegalArgumentException("The tag for activity_add_item_shopping_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYADDMORECURRENCYSIMPLE: {
                if("layout/activity_add_more_currency_simple_0".equals(tag)) {
                    return new ActivityAddMoreCurrencySimpleBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_more_currency_simple is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYADDMYMAPLOCATION: {
                if("layout/activity_add_my_map_location_0".equals(tag)) {
                    return new ActivityAddMyMapLocationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_my_map_location is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYBARCODESCANNER: {
                if("layout/activity_bar_code_scanner_0".equals(tag)) {
                    return new ActivityBarCodeScannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_bar_code_scanner is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCOMPANYBRANCHLIST: {
                if("layout/activity_company_branch_list_0".equals(tag)) {
                    return new ActivityCompanyBranchListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_branch_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCOMPANYBRANCHMAP: {
                if("layout/activity_company_branch_map_0".equals(tag)) {
                    return new ActivityCompanyBranchMapBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_branch_map is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCOMPANYDETAILS: {
                if("layout/activity_company_details_0".equals(tag)) {
                    return new ActivityCompanyDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_details is invalid. Received: " + tag);
            }
            // The layout was already chosen by its R id, and the tag only confirms it. Because the
            // comparison is exact, a root tagged "layout/activity_company_details_0" passed with
            // the "_h" layout id fails here, and vice versa; neither is accepted as a prefix
            // match.
            case  LAYOUT_ACTIVITYCOMPANYDETAILSH: {
                if("layout/activity_company_details_h_0".equals(tag)) {
                    return new ActivityCompanyDetailsHBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_details_h is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCOMPANYREQUEST: {
                if("layout/activity_company_request_0".equals(tag)) {
                    return new ActivityCompanyRequestBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_request is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCOMPANYSPECIAL: {
                if("layout/activity_company_special_0".equals(tag)) {
                    return new ActivityCompanySpecialBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_company_special is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCONTACTUS: {
                if("layout/activity_contact_us_0".equals(tag)) {
                    return new ActivityContactUsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_contact_us is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYCURRENCYNOTIFICATIONSELECTION: {
                if("layout/activity_currency_notification_selection_0".equals(tag)) {
                    return new ActivityCurrencyNotificationSelectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_currency_notification_selection is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYDEVELOPERPAGE: {
                if("layout/activity_developer_page_0".equals(tag)) {
                    return new ActivityDeveloperPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_developer_page is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYDIALNUMBERLIST: {
                if("layout/activity_dial_number_list_0".equals(tag)) {
                    return new ActivityDialNumberListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_dial_number_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYEXCHANGEMAIN: {
                if("layout/activity_exchange_main_0".equals(tag)) {
                    return new ActivityExchangeMainBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_exchange_main is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFASHION: {
                if("layout/activity_fashion_0".equals(tag)) {
                    return new ActivityFashionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_fashion is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFAVORITELIST: {
                if("layout/activity_favorite_list_0".equals(tag)) {
                    return new ActivityFavoriteListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_favorite_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFAVORITEOFFER: {
                if("layout/activity_favorite_offer_0".equals(tag)) {
                    return new ActivityFavoriteOfferBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_favorite_offer is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFIRSTPAGEOFFER: {
                if("layout/activity_first_page_offer_0".equals(tag)) {
                    return new ActivityFirstPageOfferBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_first_page_offer is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFLAYERWITHPAGES: {
                if("layout/activity_flayer_with_pages_0".equals(tag)) {
                    return new ActivityFlayerWithPagesBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_flayer_with_pages is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYFORGETPASSWORD: {
                if("layout/activity_forget_password_0".equals(tag)) {
                    return new ActivityForgetPasswordBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYGALLERYSLIDE: {
                if("layout/activity_gallery_slide_0".equals(tag)) {
                    return new ActivityGallerySlideBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_gallery_slide is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYGCMRECORDS: {
                if("layout/activity_gcm_records_0".equals(tag)) {
                    return new ActivityGcmRecordsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_gcm_records is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYLOYALTYCARD: {
                if("layout/activity_loyalty_card_0".equals(tag)) {
                    return new ActivityLoyaltyCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_loyalty_card is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYLOYALTYINSTRUCTION: {
                if("layout/activity_loyalty_instruction_0".equals(tag)) {
                    return new ActivityLoyaltyInstructionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_loyalty_instruction is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYLOYALTYTEMPLATE: {
                if("layout/activity_loyalty_template_0".equals(tag)) {
                    return new ActivityLoyaltyTemplateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_loyalty_template is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYNOTIFICATIONSELECTION: {
                if("layout/activity_notification_selection_0".equals(tag)) {
                    return new ActivityNotificationSelectionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_notification_selection is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYONBOARDSCREEN: {
                if("layout/activity_on_board_screen_0".equals(tag)) {
                    return new ActivityOnBoardScreenBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_on_board_screen is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYOUTLETS: {
                if("layout/activity_outlets_0".equals(tag)) {
                    return new ActivityOutletsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_outlets is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
                if("layout/activity_privacy_policy_0".equals(tag)) {
                    return new ActivityPrivacyPolicyBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPRODUCTCATEGORY: {
                if("layout/activity_product_category_0".equals(tag)) {
                    return new ActivityProductCategoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_product_category is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYPRODUCTSWIPE: {
                if("layout/activity_product_swipe_0".equals(tag)) {
                    return new ActivityProductSwipeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_product_swipe is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSAMPLEBARCODESCANNER: {
                if("layout/activity_sample_bar_code_scanner_0".equals(tag)) {
                    return new ActivitySampleBarCodeScannerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_sample_bar_code_scanner is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSEARCHLIST: {
                if("layout/activity_search_list_0".equals(tag)) {
                    return new ActivitySearchListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_search_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSEARCHSTART: {
                if("layout/activity_search_start_0".equals(tag)) {
                    return new ActivitySearchStartBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_search_start is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSELECTCOUNTRY: {
                if("layout/activity_select_country_0".equals(tag)) {
                    return new ActivitySelectCountryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_select_country is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSETTINGS: {
                if("layout/activity_settings_0".equals(tag)) {
                    return new ActivitySettingsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSHOPPINGLIST: {
                if("layout/activity_shopping_list_0".equals(tag)) {
                    return new ActivityShoppingListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_shopping_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSPLASHSCREEN: {
                if("layout/activity_splash_screen_0".equals(tag)) {
                    return new ActivitySplashScreenBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSTOREDETAILS: {
                if("layout/activity_store_details_0".equals(tag)) {
                    return new ActivityStoreDetailsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_store_details is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYSUGGESTION: {
                if("layout/activity_suggestion_0".equals(tag)) {
                    return new ActivitySuggestionBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_suggestion is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYTAB: {
                if("layout/activity_tab_0".equals(tag)) {
                    return new ActivityTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_tab is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYVIEWBARCODE: {
                if("layout/activity_view_barcode_0".equals(tag)) {
                    return new ActivityViewBarcodeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_barcode is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYVIEWHLOCATION: {
                if("layout/activity_view_h_location_0".equals(tag)) {
                    return new ActivityViewHLocationBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_h_location is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYVIEWPROFILEADDRESS: {
                if("layout/activity_view_profile_address_0".equals(tag)) {
                    return new ActivityViewProfileAddressBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_view_profile_address is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYWARRANTYCARDLIST: {
                if("layout/activity_warranty_card_list_0".equals(tag)) {
                    return new ActivityWarrantyCardListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_warranty_card_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYWARRANTYUPDATE: {
                if("layout/activity_warranty_update_0".equals(tag)) {
                    return new ActivityWarrantyUpdateBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_warranty_update is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTIVITYWEBVIEW: {
                if("layout/activity_web_view_0".equals(tag)) {
                    return new ActivityWebViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for activity_web_view is invalid. Received: " + tag);
            }
            case  LAYOUT_ACTVITYFLYERLIST: {
                if("layout/actvity_flyer_list_0".equals(tag)) {
                    return new ActvityFlyerListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for actvity_flyer_list is invalid. Received: " + tag);
            }
            // Local 50 is the final case of this helper. The alphabetically next layout,
            // adapter_shopping_list, is 51 and is handled in createBindingLayouts51To100.
            case  LAYOUT_ADAPTERITEMSHOPPINGLIST: {
                if("layout/adapter_item_shopping_list_0".equals(tag)) {
                    return new AdapterItemShoppingListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for adapter_item_shopping_list is invalid. Received: " + tag);
            }
        }
        // With the numbering as shown, every number from 1 to 50 has a case above, so
        // getDataBinder does not reach this line. It returns null only if a constant in this range
        // is added or renumbered without a matching case.
        return null;
    }

    /**
     * Builds bindings for local numbers 51 to 100, which getDataBinder reaches when (local - 1) /
     * 50 equals 1. It follows the same tag rule as the first helper: an exact "layout/<name>_0"
     * match builds a new binding, and anything else throws IllegalArgumentException naming the
     * layout and the received tag.
     */
    private final ViewDataBinding createBindingLayouts51To100(DataBindingComponent bindingComponent, View view,
                                                         int localizedLayoutId, Object tag){
        // The case labels here run from LAYOUT_ADAPTERSHOPPINGLIST (51) to
        // LAYOUT_NOTIFICATIONCATEGORY (100), in the same alphabetical order as the constants.
        switch(localizedLayoutId) {
            // The first case of this block. Its tag differs from the one for
            // adapter_item_shopping_list (50) by the "item_" part, and each is checked only by its
            // own helper.
            case  LAYOUT_ADAPTERSHOPPINGLIST: {
                if("layout/adapter_shopping_list_0".equals(tag)) {
                    return new AdapterShoppingListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for adapter_shopping_list is invalid. Received: " + tag);
            }
            case  LAYOUT_ALLKILLEROFFERITEM: {
                if("layout/all_killer_offer_item_0".equals(tag)) {
                    return new AllKillerOfferItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for all_killer_offer_item is invalid. Received: " + tag);
            }
            case  LAYOUT_APPBAR: {
                if("layout/app_bar_0".equals(tag)) {
                    return new AppBarBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for app_bar is invalid. Received: " + tag);
            }
            case  LAYOUT_BLANKPAGE: {
                if("layout/blank_page_0".equals(tag)) {
                    return new BlankPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for blank_page is invalid. Received: " + tag);
            }
            case  LAYOUT_BUTTONONLYLAY: {
                if("layout/button_only_lay_0".equals(tag)) {
                    return new ButtonOnlyLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for button_only_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_COMMONLISTHEADING: {
                if("layout/common_list_heading_0".equals(tag)) {
                    return new CommonListHeadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for common_list_heading is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYDETAILSHEADERBIG: {
                if("layout/company_details_header_big_0".equals(tag)) {
                    return new CompanyDetailsHeaderBigBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_details_header_big is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYDETAILSHEADERSIDE: {
                if("layout/company_details_header_side_0".equals(tag)) {
                    return new CompanyDetailsHeaderSideBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_details_header_side is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYHOMEOPTIONITEM: {
                if("layout/company_home_option_item_0".equals(tag)) {
                    return new CompanyHomeOptionItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_home_option_item is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYMAINOPTIONS: {
                if("layout/company_main_options_0".equals(tag)) {
                    return new CompanyMainOptionsBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_main_options is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYMULTILISTVIEW: {
                if("layout/company_multi_list_view_0".equals(tag)) {
                    return new CompanyMultiListViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_multi_list_view is invalid. Received: " + tag);
            }
            case  LAYOUT_COMPANYWITHSELECT: {
                if("layout/company_with_select_0".equals(tag)) {
                    return new CompanyWithSelectBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for company_with_select is invalid. Received: " + tag);
            }
            case  LAYOUT_CREATENEWLOYALTYCARD: {
                if("layout/create_new_loyalty_card_0".equals(tag)) {
                    return new CreateNewLoyaltyCardBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for create_new_loyalty_card is invalid. Received: " + tag);
            }
            case  LAYOUT_DUMMYADVIEW: {
                if("layout/dummy_ad_view_0".equals(tag)) {
                    return new DummyAdViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for dummy_ad_view is invalid. Received: " + tag);
            }
            case  LAYOUT_FIRMCHILDITEM: {
                if("layout/firm_child_item_0".equals(tag)) {
                    return new FirmChildItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for firm_child_item is invalid. Received: " + tag);
            }
            case  LAYOUT_FIRMCHILDITEMNEW: {
                if("layout/firm_child_item_new_0".equals(tag)) {
                    return new FirmChildItemNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for firm_child_item_new is invalid. Received: " + tag);
            }
            case  LAYOUT_FLYERDESCRIPTIONREMINDER: {
                if("layout/flyer_description_reminder_0".equals(tag)) {
                    return new FlyerDescriptionReminderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for flyer_description_reminder is invalid. Received: " + tag);
            }
            case  LAYOUT_FLYERLIST: {
                if("layout/flyer_list_0".equals(tag)) {
                    return new FlyerListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for flyer_list is invalid. Received: " + tag);
            }
            case  LAYOUT_FLYERWITHDESC: {
                if("layout/flyer_with_desc_0".equals(tag)) {
                    return new FlyerWithDescBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for flyer_with_desc is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTDIALTYPE: {
                if("layout/fragment_dial_type_0".equals(tag)) {
                    return new FragmentDialTypeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_dial_type is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTEXCHANGE: {
                if("layout/fragment_exchange_0".equals(tag)) {
                    return new FragmentExchangeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_exchange is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTOFFERSHEADER: {
                if("layout/fragment_offers_header_0".equals(tag)) {
                    return new FragmentOffersHeaderBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_offers_header is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTRESTAURANTMENU: {
                if("layout/fragment_restaurant_menu_0".equals(tag)) {
                    return new FragmentRestaurantMenuBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_restaurant_menu is invalid. Received: " + tag);
            }
            case  LAYOUT_FRAGMENTWEBVIEWTEST: {
                if("layout/fragment_webview_test_0".equals(tag)) {
                    return new FragmentWebviewTestBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview_test is invalid. Received: " + tag);
            }
            case  LAYOUT_GETMYLOCATIONMAP: {
                if("layout/get_my_location_map_0".equals(tag)) {
                    return new GetMyLocationMapBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for get_my_location_map is invalid. Received: " + tag);
            }
            case  LAYOUT_GUIDANCEUI: {
                if("layout/guidance_ui_0".equals(tag)) {
                    return new GuidanceUiBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for guidance_ui is invalid. Received: " + tag);
            }
            // The layout id, not the tag, selected this case. A root view tagged for
            // home_native_ad_one but passed with R.layout.home fails the exact comparison and
            // throws, so a mismatch between id and view is reported rather than bound to the wrong
            // class.
            case  LAYOUT_HOME: {
                if("layout/home_0".equals(tag)) {
                    return new HomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home is invalid. Received: " + tag);
            }
            case  LAYOUT_HOMENATIVEADONE: {
                if("layout/home_native_ad_one_0".equals(tag)) {
                    return new HomeNativeAdOneBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for home_native_ad_one is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBNEW: {
                if("layout/hub_new_0".equals(tag)) {
                    return new HubNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_new is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBNOTICURRENCYLAY: {
                if("layout/hub_noti_currency_lay_0".equals(tag)) {
                    return new HubNotiCurrencyLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_noti_currency_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBNOTIGOLDLAY: {
                if("layout/hub_noti_gold_lay_0".equals(tag)) {
                    return new HubNotiGoldLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_noti_gold_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBNOTIOFFERLAY: {
                if("layout/hub_noti_offer_lay_0".equals(tag)) {
                    return new HubNotiOfferLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_noti_offer_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBSINGLEGALLERYITEM: {
                if("layout/hub_single_gallery_item_0".equals(tag)) {
                    return new HubSingleGalleryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_single_gallery_item is invalid. Received: " + tag);
            }
            case  LAYOUT_HUBSINGLELATESTOFFER: {
                if("layout/hub_single_latest_offer_0".equals(tag)) {
                    return new HubSingleLatestOfferBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for hub_single_latest_offer is invalid. Received: " + tag);
            }
            case  LAYOUT_ITEMHORIZONTAL: {
                if("layout/item_horizontal_0".equals(tag)) {
                    return new ItemHorizontalBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for item_horizontal is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTAUTHENTICATIONITEM: {
                if("layout/layout_authentication_item_0".equals(tag)) {
                    return new LayoutAuthenticationItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_authentication_item is invalid. Received: " + tag);
            }
            case  LAYOUT_LAYOUTLOADINGITEM: {
                if("layout/layout_loading_item_0".equals(tag)) {
                    return new LayoutLoadingItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for layout_loading_item is invalid. Received: " + tag);
            }
            case  LAYOUT_LOCATIONMAP: {
                if("layout/location_map_0".equals(tag)) {
                    return new LocationMapBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for location_map is invalid. Received: " + tag);
            }
            case  LAYOUT_LOGINPAGE: {
                if("layout/login_page_0".equals(tag)) {
                    return new LoginPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for login_page is invalid. Received: " + tag);
            }
            case  LAYOUT_MALLBRANCHLIST: {
                if("layout/mall_branch_list_0".equals(tag)) {
                    return new MallBranchListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for mall_branch_list is invalid. Received: " + tag);
            }
            case  LAYOUT_MALLLIST: {
                if("layout/mall_list_0".equals(tag)) {
                    return new MallListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for mall_list is invalid. Received: " + tag);
            }
            case  LAYOUT_MULTINOTICOMMONADLAY: {
                if("layout/multi_noti_common_ad_lay_0".equals(tag)) {
                    return new MultiNotiCommonAdLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for multi_noti_common_ad_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_MULTINOTICURRENCYSINGLEITEM: {
                if("layout/multi_noti_currency_single_item_0".equals(tag)) {
                    return new MultiNotiCurrencySingleItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for multi_noti_currency_single_item is invalid. Received: " + tag);
            }
            // The tag native_ad_one is a suffix of home_native_ad_one (78), but full string
            // equality keeps the two cases apart. Each accepts only its own complete tag.
            case  LAYOUT_NATIVEADONE: {
                if("layout/native_ad_one_0".equals(tag)) {
                    return new NativeAdOneBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for native_ad_one is invalid. Received: " + tag);
            }
            case  LAYOUT_NAVIGATIONDRAWER: {
                if("layout/navigation_drawer_0".equals(tag)) {
                    return new NavigationDrawerBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for navigation_drawer is invalid. Received: " + tag);
            }
            case  LAYOUT_NEARESTDIALOG: {
                if("layout/nearest_dialog_0".equals(tag)) {
                    return new NearestDialogBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for nearest_dialog is invalid. Received: " + tag);
            }
            case  LAYOUT_NEARESTOFFERLAY: {
                if("layout/nearest_offer_lay_0".equals(tag)) {
                    return new NearestOfferLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for nearest_offer_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_NEARESTRESTAURANTOFFERLAY: {
                if("layout/nearest_restaurant_offer_lay_0".equals(tag)) {
                    return new NearestRestaurantOfferLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for nearest_restaurant_offer_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_NEWSEARCHBARLAY: {
                if("layout/new_search_bar_lay_0".equals(tag)) {
                    return new NewSearchBarLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for new_search_bar_lay is invalid. Received: " + tag);
            }
            // Local 100 ends this helper. notification_window, the alphabetically next layout, is
            // 101 and lives in the third helper.
            case  LAYOUT_NOTIFICATIONCATEGORY: {
                if("layout/notification_category_0".equals(tag)) {
                    return new NotificationCategoryBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_category is invalid. Received: " + tag);
            }
        }
        // With every number from 51 to 100 covered above, this null is reached only if the
        // constants and the case labels fall out of step.
        return null;
    }

    /**
     * Builds bindings for local numbers 101 to 150 (portion 2). The pattern is the same: compare
     * the tag exactly, construct on a match, and throw IllegalArgumentException with the received
     * tag otherwise.
     */
    private final ViewDataBinding createBindingLayouts101To150(DataBindingComponent bindingComponent, View view,
                                                         int localizedLayoutId, Object tag){
        switch(localizedLayoutId) {
            // The first case of portion 2. Its tag and notification_category's share the
            // "layout/notification_" prefix, but they are compared in different helpers and never
            // against each other's literal.
            case  LAYOUT_NOTIFICATIONWINDOW: {
                if("layout/notification_window_0".equals(tag)) {
                    return new NotificationWindowBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for notification_window is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERBYCOMPANYLIST: {
                if("layout/offer_by_company_list_0".equals(tag)) {
                    return new OfferByCompanyListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_by_company_list is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERBYFASHIONTAB: {
                if("layout/offer_by_fashion_tab_0".equals(tag)) {
                    return new OfferByFashionTabBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_by_fashion_tab is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERCATEGORYLIST: {
                if("layout/offer_category_list_0".equals(tag)) {
                    return new OfferCategoryListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_category_list is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERCONTENTVIEW: {
                if("layout/offer_content_view_0".equals(tag)) {
                    return new OfferContentViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_content_view is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERDESCPAGEIMAGECARDITEM: {
                if("layout/offer_descpage_image_card_item_0".equals(tag)) {
                    return new OfferDescpageImageCardItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_descpage_image_card_item is invalid. Received: " + tag);
            }
            case  LAYOUT_OFFERSTOREINFOLAY: {
                if("layout/offer_store_info_lay_0".equals(tag)) {
                    return new OfferStoreInfoLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for offer_store_info_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_OPTIONGRID: {
                if("layout/option_grid_0".equals(tag)) {
                    return new OptionGridBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for option_grid is invalid. Received: " + tag);
            }
            case  LAYOUT_ORDECATITEM: {
                if("layout/orde_cat_item_0".equals(tag)) {
                    return new OrdeCatItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for orde_cat_item is invalid. Received: " + tag);
            }
            case  LAYOUT_PRODUCTCATEGORYINSIDE: {
                if("layout/product_category_inside_0".equals(tag)) {
                    return new ProductCategoryInsideBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for product_category_inside is invalid. Received: " + tag);
            }
            case  LAYOUT_SEARCHAREALAYOUT: {
                if("layout/search_area_layout_0".equals(tag)) {
                    return new SearchAreaLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for search_area_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_SHOPPINGLISTHEADING: {
                if("layout/shopping_list_heading_0".equals(tag)) {
                    return new ShoppingListHeadingBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for shopping_list_heading is invalid. Received: " + tag);
            }
            case  LAYOUT_SIGNUPPAGE: {
                if("layout/signup_page_0".equals(tag)) {
                    return new SignupPageBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for signup_page is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEAUTOSLIDEVIEW: {
                if("layout/single_auto_slide_view_0".equals(tag)) {
                    return new SingleAutoSlideViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_auto_slide_view is invalid. Received: " + tag);
            }
            // This tag and the one in the next case end the same way, but both are compared as
            // whole strings. "layout/single_company_branch_item_scroll_0" therefore cannot satisfy
            // this case.
            case  LAYOUT_SINGLECOMPANYBRANCHITEMHORIZONTALSCROLL: {
                if("layout/single_company_branch_item_horizontal_scroll_0".equals(tag)) {
                    return new SingleCompanyBranchItemHorizontalScrollBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_company_branch_item_horizontal_scroll is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECOMPANYBRANCHITEMSCROLL: {
                if("layout/single_company_branch_item_scroll_0".equals(tag)) {
                    return new SingleCompanyBranchItemScrollBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_company_branch_item_scroll is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECOMPANYITEM: {
                if("layout/single_company_item_0".equals(tag)) {
                    return new SingleCompanyItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_company_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECOMPANYNOTIFYITEM: {
                if("layout/single_company_notify_item_0".equals(tag)) {
                    return new SingleCompanyNotifyItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_company_notify_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECOMPANYROUNDITEM: {
                if("layout/single_company_round_item_0".equals(tag)) {
                    return new SingleCompanyRoundItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_company_round_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECOVERPAGEITEMNEW: {
                if("layout/single_cover_page_item_new_0".equals(tag)) {
                    return new SingleCoverPageItemNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_cover_page_item_new is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLECURRENCYRATEITEM: {
                if("layout/single_currency_rate_item_0".equals(tag)) {
                    return new SingleCurrencyRateItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_currency_rate_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEDIALNUMBERITEM: {
                if("layout/single_dial_number_item_0".equals(tag)) {
                    return new SingleDialNumberItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_dial_number_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEDIALTYPEITEM: {
                if("layout/single_dial_type_item_0".equals(tag)) {
                    return new SingleDialTypeItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_dial_type_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFACILITYITEM: {
                if("layout/single_facility_item_0".equals(tag)) {
                    return new SingleFacilityItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_facility_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFASHIONBRANDROUNDITEM: {
                if("layout/single_fashion_brand_round_item_0".equals(tag)) {
                    return new SingleFashionBrandRoundItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_fashion_brand_round_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFASHIONGALLERYITEM: {
                if("layout/single_fashion_gallery_item_0".equals(tag)) {
                    return new SingleFashionGalleryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_fashion_gallery_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFAVCURRENCYITEM: {
                if("layout/single_fav_currency_item_0".equals(tag)) {
                    return new SingleFavCurrencyItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_fav_currency_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFIRMSLIDEITEM: {
                if("layout/single_firm_slide_item_0".equals(tag)) {
                    return new SingleFirmSlideItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_firm_slide_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEFLYERITEM: {
                if("layout/single_flyer_item_0".equals(tag)) {
                    return new SingleFlyerItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_flyer_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEGALLERYITEMNEW: {
                if("layout/single_gallery_item_new_0".equals(tag)) {
                    return new SingleGalleryItemNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_gallery_item_new is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEGCMITEM: {
                if("layout/single_gcm_item_0".equals(tag)) {
                    return new SingleGcmItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_gcm_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEIMAGESLIDEVIEW: {
                if("layout/single_image_slide_view_0".equals(tag)) {
                    return new SingleImageSlideViewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_image_slide_view is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLELOYALTYCARDDESIGNTYPE: {
                if("layout/single_loyalty_card_design_type_0".equals(tag)) {
                    return new SingleLoyaltyCardDesignTypeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_loyalty_card_design_type is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLELOYALTYCARDITEM: {
                if("layout/single_loyalty_card_item_0".equals(tag)) {
                    return new SingleLoyaltyCardItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_loyalty_card_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLELOYALTYTEMPLATEITEM: {
                if("layout/single_loyalty_template_item_0".equals(tag)) {
                    return new SingleLoyaltyTemplateItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_loyalty_template_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEMAINCATADMINITEM: {
                if("layout/single_main_cat_admin_item_0".equals(tag)) {
                    return new SingleMainCatAdminItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_main_cat_admin_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEMALLBRANCHITEM: {
                if("layout/single_mall_branch_item_0".equals(tag)) {
                    return new SingleMallBranchItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_mall_branch_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEMALLITEM: {
                if("layout/single_mall_item_0".equals(tag)) {
                    return new SingleMallItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_mall_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEMIXSHOPPINGITEM: {
                if("layout/single_mix_shopping_item_0".equals(tag)) {
                    return new SingleMixShoppingItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_mix_shopping_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLENEAREST_OFFER_ITEM: {
                if("layout/single_nearest_offer_item_0".equals(tag)) {
                    return new SingleNearestOfferItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_nearest_offer_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEOUTLETITEM: {
                if("layout/single_outlet_item_0".equals(tag)) {
                    return new SingleOutletItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_outlet_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLESEARCHHISTORYITEM: {
                if("layout/single_search_history_item_0".equals(tag)) {
                    return new SingleSearchHistoryItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_search_history_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLESHOPPINGLISTITEM: {
                if("layout/single_shopping_list_item_0".equals(tag)) {
                    return new SingleShoppingListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_shopping_list_item is invalid. Received: " + tag);
            }
            // The tag for single_store_branch_list_item (145) contains this one's name plus
            // "_list", and full equality is what keeps a list-item root from being bound as
            // SingleStoreBranchItemBinding.
            case  LAYOUT_SINGLESTOREBRANCHITEM: {
                if("layout/single_store_branch_item_0".equals(tag)) {
                    return new SingleStoreBranchItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_store_branch_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLESTOREBRANCHLISTITEM: {
                if("layout/single_store_branch_list_item_0".equals(tag)) {
                    return new SingleStoreBranchListItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_store_branch_list_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLESUBCATITEM: {
                if("layout/single_sub_cat_item_0".equals(tag)) {
                    return new SingleSubCatItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_sub_cat_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLETABGRIDITEM: {
                if("layout/single_tab_grid_item_0".equals(tag)) {
                    return new SingleTabGridItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_tab_grid_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEUSERADDRESSITEM: {
                if("layout/single_user_address_item_0".equals(tag)) {
                    return new SingleUserAddressItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_user_address_item is invalid. Received: " + tag);
            }
            case  LAYOUT_SINGLEUSERPLACEITEM: {
                if("layout/single_user_place_item_0".equals(tag)) {
                    return new SingleUserPlaceItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_user_place_item is invalid. Received: " + tag);
            }
            // Local 150 is the last case here: (150 - 1) / 50 = 2. Everything from 151 up is
            // handled in createBindingLayouts151To158.
            case  LAYOUT_SINGLEWARRANTYITEM: {
                if("layout/single_warranty_item_0".equals(tag)) {
                    return new SingleWarrantyItemBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for single_warranty_item is invalid. Received: " + tag);
            }
        }
        // Not reached from getDataBinder while the numbers 101 to 150 each have a case above. A
        // gap in the labels would make a mapped layout return null here instead of a binding.
        return null;
    }

    /**
     * Covers the partial last block, local numbers 151 to 158. Any number from 159 to 200 would
     * also be routed here, because (n - 1) / 50 = 3, so such a number needs a case added to this
     * switch.
     */
    private final ViewDataBinding createBindingLayouts151To158(DataBindingComponent bindingComponent, View view,
                                                         int localizedLayoutId, Object tag){
        switch(localizedLayoutId) {
            // Local 151, the first case of portion 3: (151 - 1) / 50 = 3.
            case  LAYOUT_SPECIALMAINCATEGORIESWITHSUB: {
                if("layout/special_main_categories_with_sub_0".equals(tag)) {
                    return new SpecialMainCategoriesWithSubBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for special_main_categories_with_sub is invalid. Received: " + tag);
            }
            case  LAYOUT_STORELOCATIONHOME: {
                if("layout/store_location_home_0".equals(tag)) {
                    return new StoreLocationHomeBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for store_location_home is invalid. Received: " + tag);
            }
            case  LAYOUT_SUBSCRIBELAYOUT: {
                if("layout/subscribe_layout_0".equals(tag)) {
                    return new SubscribeLayoutBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for subscribe_layout is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWAVAILABLECOUNTRYLAY: {
                if("layout/view_available_country_lay_0".equals(tag)) {
                    return new ViewAvailableCountryLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_available_country_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWAVAILABLELANGUAGELAY: {
                if("layout/view_available_language_lay_0".equals(tag)) {
                    return new ViewAvailableLanguageLayBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_available_language_lay is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLOAYALTYCARDNEW: {
                if("layout/view_loayalty_card_new_0".equals(tag)) {
                    return new ViewLoayaltyCardNewBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_loayalty_card_new is invalid. Received: " + tag);
            }
            // This tag and the next differ only by "new_" in the middle. Exact equality binds each
            // root to its own class, ViewLoyaltyTempListBinding or ViewLoyaltyTempNewListBinding.
            case  LAYOUT_VIEWLOYALTYTEMPLIST: {
                if("layout/view_loyalty_temp_list_0".equals(tag)) {
                    return new ViewLoyaltyTempListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_loyalty_temp_list is invalid. Received: " + tag);
            }
            case  LAYOUT_VIEWLOYALTYTEMPNEWLIST: {
                if("layout/view_loyalty_temp_new_list_0".equals(tag)) {
                    return new ViewLoyaltyTempNewListBinding(bindingComponent, view);
                }
                throw new IllegalArgumentException("The tag for view_loyalty_temp_new_list is invalid. Received: " + tag);
            }
        }
        // Like the other helpers' final returns, this null appears only when a number routed to
        // portion 3 has no case, for instance a future local 159 added without one.
        return null;
    }

    /**
     * The variant for a layout whose root is a group of views rather than a single view. It
     * validates the input and the first view's tag, but no path constructs a binding: it either
     * throws for a missing tag or returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checking for a null or empty array first means views[0] below is never read from an
        // empty array, so there is no ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        // This uses the same lookup as the single-view method, so an unmapped id gives 0 and skips
        // the tag check.
        int localizedLayoutId = layoutIdMap.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first element's tag is examined. Later elements of the array are not read
            // at all.
            final Object tag = views[0].getTag();
            if(tag == null) {
                // A missing tag on the first view of a known layout raises the same
                // RuntimeException message as the single-view path.
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every non-throwing path ends here. An unmapped id, and a mapped id whose first view has
        // a tag, both return null.
        return null;
    }

    /**
     * Maps a root view's tag, "layout/<name>_0", back to the R.layout id of one of this mapper's
     * layouts; 0 for any other tag.
     */
    @Override
    public int getLayoutId(String tag) {
        // Tags that cannot be layout tags are rejected cheaply before any reflection. For example,
        // "home_0" lacks the prefix and "layout/home_1" lacks the "_0" suffix, and both return 0.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return 0;
        }
        // The try covers both the field lookup and the static read, because either can fail
        // through reflection.
        try {
            // "layout/" is 7 characters and "_0" is 2, so the substring strips both. For
            // "layout/home_0" (length 13), substring(7, 11) is "home", which names the public
            // static int field R.layout.home. getInt(null) reads it without an instance because
            // the field is static.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // Even when R.layout has a field of that name, the id is returned only if layoutIdMap
            // holds it. The return value is the R.layout id itself, not the local number. Tag
            // "layout/home_0" yields R.layout.home, and a tag naming a layout outside the map
            // yields 0.
            return layoutIdMap.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            // NoSuchFieldException, which a name with no matching R.layout field raises, and
            // IllegalAccessException are both ReflectiveOperationException subclasses, so either
            // one turns into the 0 answer instead of escaping.
            return 0;
        }
    }

    /**
     * Maps a BR variable id to its name. Only the two ids tested in the expression below have
     * names here; every other id gets null.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // The ternaries are tested left to right: BR._all first, then BR.loyaltyCard, and null for
        // any other id. If the two BR constants ever held the same value, "_all" would win.
        return localId == BR._all ? "_all" : localId == BR.loyaltyCard ? "loyaltyCard" : null;
    }
}
