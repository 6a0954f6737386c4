/*
 * Maps an array of permission names to a permission-request intent, and maps the returned intent
 * back to a map from each name to whether it was granted. The Object-typed overrides cast their
 * input to String[] and pass it to buildIntent and getImmediateResult, which check for nulls.
 * buildIntent delegates to Companion.createIntent, which stores the names in an extra.
 * getImmediateResult lets the launch be skipped when nothing needs asking, and parseResult reads
 * the names and grant codes back out of the returned intent and pairs them by position.
 */
package contract;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.RangesKt;

import kotlin.TuplesKt;

public final class RequestMultiplePermissions
  extends ActivityResultContract
{
  public static final Companion Companion = new Companion(null);
  
  public RequestMultiplePermissions() {}
  
  @Override
  public Intent createIntent(Context paramContext, Object paramObject)
  {
    // A non-String[] input fails here with ClassCastException before any null check runs.
    return buildIntent(paramContext, (String[])paramObject);
  }
  
  @Override
  public SynchronousResult getSynchronousResult(Context paramContext, Object paramObject)
  {
    return getImmediateResult(paramContext, (String[])paramObject);
  }
  
  public Intent buildIntent(Context paramContext, String[] paramArrayOfString)
  {
    Intrinsics.checkNotNullParameter(paramContext, "context");
    Intrinsics.checkNotNullParameter(paramArrayOfString, "input");
    return Companion.createIntent(paramArrayOfString);
  }
  
  // Returns a result right away when every permission is already granted, otherwise null
  public SynchronousResult getImmediateResult(Context paramContext, String[] paramArrayOfString)
  {
    Intrinsics.checkNotNullParameter(paramContext, "context");
    Intrinsics.checkNotNullParameter(paramArrayOfString, "input");
    // With no names there is nothing to ask, so an empty map is returned without launching a
    // request.
    if (paramArrayOfString.length == 0) {
      return new SynchronousResult(MapsKt.emptyMap());
    }
    for (String str : paramArrayOfString) {
      if (androidx.core.content.ContextCompat.checkSelfPermission(paramContext, str) != PackageManager.PERMISSION_GRANTED) {
        // One missing grant is enough to return no synchronous result, so the whole array is
        // requested, including names that are already granted.
        return null;
      }
    }
    // The capacity is sized for the number of names and floored at 16; three names give a
    // mapCapacity of 5, which is raised to 16.
    int i = RangesKt.coerceAtLeast(MapsKt.mapCapacity(paramArrayOfString.length), 16);
    Map localMap = new LinkedHashMap(i);
    for (String str : paramArrayOfString)
    {
      kotlin.Pair localPair = TuplesKt.to(str, Boolean.TRUE);
      // A repeated name keeps a single entry, and LinkedHashMap keeps the input order of the
      // names.
      localMap.put(localPair.getFirst(), localPair.getSecond());
    }
    return new SynchronousResult(localMap);
  }
  
  @Override
  public Map<String, Boolean> parseResult(int resultCode, Intent intent)
  {
    // A cancelled or failed result carries no grants, so it maps to an empty map rather than to
    // all-false entries.
    if (resultCode != Activity.RESULT_OK) {
      return MapsKt.emptyMap();
    }
    if (intent == null) {
      return MapsKt.emptyMap();
    }
    String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
    int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
    // Both arrays are needed to pair names with outcomes; if either extra is absent the result is
    // empty.
    if ((grantResults != null) && (permissions != null))
    {
      Collection granted = new ArrayList(grantResults.length);
      int j = grantResults.length;
      int i = 0;
      while (i < j)
      {
        int grantResult = grantResults[i];
        boolean bool;
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
          bool = true;
        } else {
          bool = false;
        }
        granted.add(Boolean.valueOf(bool));
        i += 1;
      }
      // Names are paired with flags by index after null names are dropped. zip stops at the
      // shorter list, and toMap keeps the last flag for a repeated name.
      return MapsKt.toMap(CollectionsKt.zip(ArraysKt.filterNotNull(permissions), granted));
    }
    return MapsKt.emptyMap();
  }
  
  public static final class Companion
  {
    public Companion(kotlin.jvm.internal.DefaultConstructorMarker paramDefaultConstructorMarker)
    {
      this();
    }
    
    private Companion() {}
    
    public final Intent createIntent(String[] paramArrayOfString)
    {
      Intrinsics.checkNotNullParameter(paramArrayOfString, "input");
      // The names travel under the same extra key that parseResult reads back from the result intent.
      Intent localIntent = new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", paramArrayOfString);
      Intrinsics.checkNotNullExpressionValue(localIntent, "Intent(ACTION_REQUEST_PE\u2026EXTRA_PERMISSIONS, input)");
      return localIntent;
    }
  }
}
