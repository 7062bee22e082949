/*
 * Turns an inflated layout's root view into the matching typed binding object for Android data
 * binding. Lookup takes two steps: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout resource id into a
 * small local id, then a switch on that id checks that the root view's tag equals that layout's
 * "layout/<name>_0" string before constructing the binding. getLayoutId runs the other way, from a
 * tag string back to the R.layout id through InnerLayoutIdLookup. convertBrIdToString turns BR
 * property ids into names through InnerBrLookup. collectDependencies hands the framework one more
 * mapper, from the androidx base adapters library, to consult.
 */
package lock_app.kas.com.au.kas_manager_app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lock_app.kas.com.au.kas_manager_app.databinding.ActivityGeneratePinBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityHomeBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityLoginBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityMobileKeysBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityRegisterBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ActivityShareKeyBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.BottomSheetLockBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentAccountBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentGatewayBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentKeylistBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentLocksBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentSetupBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.FragmentUnactivatedBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.KeyListFragmentBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.PinGenerateFragmentBindingImpl;
import lock_app.kas.com.au.kas_manager_app.databinding.ShareKeyFragmentBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 can mean
   * "not a layout of this mapper" in the check in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYGENERATEPIN = 1;

  private static final int LAYOUT_ACTIVITYHOME = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYMOBILEKEYS = 4;

  private static final int LAYOUT_ACTIVITYREGISTER = 5;

  private static final int LAYOUT_ACTIVITYSHAREKEY = 6;

  private static final int LAYOUT_BOTTOMSHEETLOCK = 7;

  private static final int LAYOUT_FRAGMENTACCOUNT = 8;

  private static final int LAYOUT_FRAGMENTGATEWAY = 9;

  private static final int LAYOUT_FRAGMENTKEYLIST = 10;

  private static final int LAYOUT_FRAGMENTLOCKS = 11;

  private static final int LAYOUT_FRAGMENTSETUP = 12;

  private static final int LAYOUT_FRAGMENTUNACTIVATED = 13;

  private static final int LAYOUT_KEYLISTFRAGMENT = 14;

  private static final int LAYOUT_PINGENERATEFRAGMENT = 15;

  private static final int LAYOUT_SHAREKEYFRAGMENT = 16;

  /**
   * Keyed by R.layout resource id, with the local ids above as values; the capacity of 16 matches
   * the sixteen entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Adding a layout needs four matching edits: a new local id constant, a put here, a case in
    // getDataBinder, and a tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generate_pin, LAYOUT_ACTIVITYGENERATEPIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mobile_keys, LAYOUT_ACTIVITYMOBILEKEYS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_key, LAYOUT_ACTIVITYSHAREKEY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_lock, LAYOUT_BOTTOMSHEETLOCK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_account, LAYOUT_FRAGMENTACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_gateway, LAYOUT_FRAGMENTGATEWAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_keylist, LAYOUT_FRAGMENTKEYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_locks, LAYOUT_FRAGMENTLOCKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setup, LAYOUT_FRAGMENTSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_unactivated, LAYOUT_FRAGMENTUNACTIVATED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.key_list_fragment, LAYOUT_KEYLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pin_generate_fragment, LAYOUT_PINGENERATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.share_key_fragment, LAYOUT_SHAREKEYFRAGMENT);
  }

  /**
   * Single-root overload: returns a new binding for a recognised layout, returns null for an
   * unrecognised layout id, and throws when the root's tag is missing or does not match the
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.fragment_locks gives 11 and selects the LAYOUT_FRAGMENTLOCKS case,
    // while an id never put in the table gives 0 and falls through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so an unknown layout with an untagged view
      // still returns null rather than throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYGENERATEPIN: {
          // Exact string equality is required, so a view tagged for another layout, such as
          // "layout/activity_home_0" arriving here, throws an IllegalArgumentException that
          // reports the tag it received.
          if ("layout/activity_generate_pin_0".equals(tag)) {
            return new ActivityGeneratePinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_generate_pin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOBILEKEYS: {
          if ("layout/activity_mobile_keys_0".equals(tag)) {
            return new ActivityMobileKeysBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mobile_keys is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHAREKEY: {
          if ("layout/activity_share_key_0".equals(tag)) {
            return new ActivityShareKeyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_key is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETLOCK: {
          if ("layout/bottom_sheet_lock_0".equals(tag)) {
            return new BottomSheetLockBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_lock is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTACCOUNT: {
          if ("layout/fragment_account_0".equals(tag)) {
            return new FragmentAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGATEWAY: {
          if ("layout/fragment_gateway_0".equals(tag)) {
            return new FragmentGatewayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_gateway is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKEYLIST: {
          if ("layout/fragment_keylist_0".equals(tag)) {
            return new FragmentKeylistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_keylist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCKS: {
          if ("layout/fragment_locks_0".equals(tag)) {
            return new FragmentLocksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_locks is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUP: {
          if ("layout/fragment_setup_0".equals(tag)) {
            return new FragmentSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUNACTIVATED: {
          if ("layout/fragment_unactivated_0".equals(tag)) {
            return new FragmentUnactivatedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_unactivated is invalid. Received: " + tag);
        }
        case  LAYOUT_KEYLISTFRAGMENT: {
          if ("layout/key_list_fragment_0".equals(tag)) {
            return new KeyListFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for key_list_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_PINGENERATEFRAGMENT: {
          if ("layout/pin_generate_fragment_0".equals(tag)) {
            return new PinGenerateFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pin_generate_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREKEYFRAGMENT: {
          if ("layout/share_key_fragment_0".equals(tag)) {
            return new ShareKeyFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_key_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, since the table holds
    // only the values 1 to 16 and each of those cases either returns or throws.
    return null;
  }

  /**
   * Multi-root overload: a null or empty array returns null before any lookup, and only the tag of
   * views[0] is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once the tag check passes, a recognised layout also ends at
      // the null return below.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse of the lookup in getDataBinder: "layout/fragment_locks_0" gives
   * R.layout.fragment_locks; a null tag returns 0 without touching the map.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unmatched tag yields a null Integer, which is turned into 0 instead of being unboxed, so
    // callers see the same "not found" value as for a null tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Ids 0 and 1 give "_all" and "viewModel", matching the BR constants; any other id returns null,
   * because SparseArray.get returns null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below; each call builds a new list and a new base
    // adapters mapper instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder's static block runs when sKeys is first accessed, so the table is filled on
   * the first convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      // The keys and names must stay in step with the constants in BR, or convertBrIdToString
      // returns a wrong name or null.
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * Keys are the same tag strings tested in getDataBinder, and values are the R.layout ids used as
   * keys in INTERNAL_LAYOUT_ID_LOOKUP, so the two tables must list the same sixteen layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_generate_pin_0", R.layout.activity_generate_pin);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_mobile_keys_0", R.layout.activity_mobile_keys);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_share_key_0", R.layout.activity_share_key);
      sKeys.put("layout/bottom_sheet_lock_0", R.layout.bottom_sheet_lock);
      sKeys.put("layout/fragment_account_0", R.layout.fragment_account);
      sKeys.put("layout/fragment_gateway_0", R.layout.fragment_gateway);
      sKeys.put("layout/fragment_keylist_0", R.layout.fragment_keylist);
      sKeys.put("layout/fragment_locks_0", R.layout.fragment_locks);
      sKeys.put("layout/fragment_setup_0", R.layout.fragment_setup);
      sKeys.put("layout/fragment_unactivated_0", R.layout.fragment_unactivated);
      sKeys.put("layout/key_list_fragment_0", R.layout.key_list_fragment);
      sKeys.put("layout/pin_generate_fragment_0", R.layout.pin_generate_fragment);
      sKeys.put("layout/share_key_fragment_0", R.layout.share_key_fragment);
    }
  }
}
