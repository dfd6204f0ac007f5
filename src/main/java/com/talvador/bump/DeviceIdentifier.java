package com.talvador.bump;

import android.os.Build;

/**
 * Each check compares Build.MODEL exactly and case-sensitively. Unlisted models give false, and a
 * null model also gives false because the literal's equals is called.
 */
public class DeviceIdentifier {
  public static final boolean isDesireHD() {
    return "Desire HD".equals(Build.MODEL);
  }

  public static final boolean isDroid() {
    // "A853 Milestone" needs its own entry because equals does no partial matching.
    return "Milestone".equals(Build.MODEL) ||
           "Moto Droid".equals(Build.MODEL) ||
           "A853 Milestone".equals(Build.MODEL) ||
           "XT702".equals(Build.MODEL) ||
           "A853".equals(Build.MODEL) ||
           "Droid".equals(Build.MODEL);
  }

  public static final boolean isDroid2() {
    return "DROID2".equals(Build.MODEL);
  }

  public static final boolean isDroidX() {
    return "DROIDX".equals(Build.MODEL);
  }

  public static final boolean isEvo4G() {
    return "PC36100".equals(Build.MODEL) ||
           "SPH-D700".equals(Build.MODEL);
  }

  public static final boolean isGalaxyS() {
    return "SHW-M110S".equals(Build.MODEL) ||
           "SC-02B".equals(Build.MODEL) ||
           "GT-I9000".equals(Build.MODEL) ||
           "SCH-I500".equals(Build.MODEL) ||
           "SGH-T959".equals(Build.MODEL) ||
           "SAMSUNG-SGH-I897".equals(Build.MODEL);
  }
  
  public static final boolean isHTCIncredible() {
    return "ADR6300".equals(Build.MODEL);
  }
  
  public static final boolean isHTCLiberty() {
    return "HTC Gratia A6380".equals(Build.MODEL) ||
           "HTC Aria A6380".equals(Build.MODEL) ||
           "Liberty".equals(Build.MODEL) ||
           "HTC Liberty".equals(Build.MODEL);
  }

  public static final boolean isHTCThunderbolt() {
    return "ADR6400L".equals(Build.MODEL);
  }
  
  public static final boolean isLGOptimus() {
    return "LS670".equals(Build.MODEL);
  }
  
  public static final boolean isSAMSUNGSGHI897() {
    return "SAMSUNG-SGH-I897".equals(Build.MODEL);
  }
  
  public static final boolean isX10() {
    return "X10i".equals(Build.MODEL) ||
           "SO-01B".equals(Build.MODEL) || 
           "X10a".equals(Build.MODEL);
  }
  
  public static final boolean isX10a() {
    return "X10a".equals(Build.MODEL);
  }
}
