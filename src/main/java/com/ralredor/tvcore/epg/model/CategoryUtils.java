/*
 * Classifies channel groups by comparing a group's type string, ignoring case, with a fixed set of
 * identifier constants. Each group predicate returns false for a null group and otherwise checks
 * exactly one identifier. canDeleteCategory works on a raw type string instead and refuses four of
 * the identifiers. No state is kept, so the calls may be made in any order.
 */
package com.ralredor.tvcore.epg.model;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class CategoryUtils {
    /**
     * Types are matched with equalsIgnoreCase throughout, so a group typed "cctv" or "Cctv" counts
     * the same as "CCTV"; the case of these constants does not matter for matching.
     */
    public static final String CCTV_CATEGORY_IDENTIFIER = "CCTV";
    public static final String CCTV_PROGRAM_CATEGORY_IDENTIFIER = "yangshijingxuan";
    public static final String FAVORITE_CATEGORY_IDENTIFIER = "tvlive_favorite";
    public static final String GOOD_CATEGORY_IDENTIFIER = "good_favorite";
    public static final String GQ_CATEGORY_IDENTIFIER = "gqty";
    public static final String GW_CATEGORY_IDENTIFIER = "dsgw";
    public static final String HOT_CHANNEL_IDENTIFIER = "rebotuijian";
    public static final String LOCAL_CHANNEL_IDENTIFIER = "tvlive_local_channel_identifier";
    public static final String SETTING_LOCAL_CHANNEL_IDENTIFIER = "tvlive_setting_local_channel_identifier";
    public static final String USER_DEFINED_CATEGORY_IDENTIFIER = "tvlive_userdefined_identifier";
    public static final String WS_CATEGORY_IDENTIFIER = "WS";

    /**
     * Whether the user may hide a category of this type: the app's own categories (favorites,
     * user-defined and local channels) can't be hidden.
     */
    public static boolean canDeleteCategory(String type) {
        // A null type matches none of the four identifiers, since equalsIgnoreCase(null) is false,
        // so canDeleteCategory(null) returns true; "TVLIVE_FAVORITE" is refused because case is
        // ignored.
        return !FAVORITE_CATEGORY_IDENTIFIER.equalsIgnoreCase(type)
                && !USER_DEFINED_CATEGORY_IDENTIFIER.equalsIgnoreCase(type)
                && !LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(type)
                && !SETTING_LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(type);
    }

    public static boolean isCctv(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        // getType() is called only after the null check; a type that differs from the identifier
        // in anything but letter case gives false.
        return CCTV_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isCustomCategory(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return USER_DEFINED_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    /**
     * Gives the same answer as isFavoriteCategory for every input, null included, because it only
     * delegates; no other type is tested here.
     */
    public static boolean isFaOrFre(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return isFavoriteCategory(entity);
    }

    public static boolean isFavoriteCategory(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return FAVORITE_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isGoodCategory(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return GOOD_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isGq(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return GQ_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isGw(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return GW_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    /**
     * Tests SETTING_LOCAL_CHANNEL_IDENTIFIER, while isRegion tests LOCAL_CHANNEL_IDENTIFIER; the
     * two strings differ even ignoring case, so no group satisfies both.
     */
    public static boolean isLocalSetting(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return SETTING_LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isRebo(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return HOT_CHANNEL_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    public static boolean isRegion(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return LOCAL_CHANNEL_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }

    /**
     * Like the CCTV check, this is case-insensitive, so a type of "ws" also returns true.
     */
    public static boolean isWs(ChannelGroupOuterClass.ChannelGroup entity) {
        if (entity == null) {
            return false;
        }
        return WS_CATEGORY_IDENTIFIER.equalsIgnoreCase(entity.getType());
    }
}
