/*
 * Uses a caller-built intent unchanged as the launch intent, and returns the result code and data
 * intent wrapped in an ActivityResult. It offers no synchronous shortcut and does not interpret
 * the code.
 */
package contract;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartActivityForResult
  extends ActivityResultContract
{
  public static final Companion Companion = new Companion(null);
  
  public StartActivityForResult() {}
  
  @Override
  public Intent createIntent(Context paramContext, Object paramObject)
  {
    // The input must already be an Intent; anything else fails with ClassCastException.
    return buildIntent(paramContext, (Intent)paramObject);
  }
  
  public Intent buildIntent(Context paramContext, Intent paramIntent)
  {
    Intrinsics.checkNotNullParameter(paramContext, "context");
    Intrinsics.checkNotNullParameter(paramIntent, "input");
    return paramIntent;
  }
  
  @Override
  public ActivityResult parseResult(int paramInt, Intent paramIntent)
  {
    // Any result code is kept as is, and the data intent is passed through even when it is null.
    return new ActivityResult(paramInt, paramIntent);
  }
  
  public static final class Companion
  {
    public Companion(DefaultConstructorMarker paramDefaultConstructorMarker)
    {
      this();
    }
    
    private Companion() {}
  }
}
