package com.seldedex.ma2;

/**
 * Ids of the bindable properties and binding variables of the app's layouts. The values agree with
 * the ids that DataBinderMapperImpl and the *BindingImpl classes use.
 */
public class BR {
  public static final int _all = 0;

  public static final int birthDay = 1;

  public static final int buttonEnable = 2;

  public static final int createSdViewModel = 3;

  public static final int inputAuthCodeViewModel = 4;

  public static final int inputAuthInfoViewModel = 5;

  public static final int loginViewModel = 6;

  public static final int registerMemberInformationViewModel = 7;
}
