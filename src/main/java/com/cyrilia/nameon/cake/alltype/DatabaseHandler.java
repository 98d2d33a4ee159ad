/*
 * Stores designs in SQLite and converts rows to and from TemplateInfo, TextInfo and ComponentInfo
 * objects. A design is written by inserting its TEMPLATES row first, then using the returned id as
 * TEMPLATE_ID for each text and sticker, since that value is the only link between the tables.
 * Reading takes the same path: a template by id or by type, then its texts and its components by
 * that id, each list sorted by ORDER_. When the database file is first created, the tables are
 * built and the shipped designs are inserted.
 */
package com.cyrilia.nameon.cake.alltype;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrilia.nameon.cake.alltype.msl.textmodule.TextInfo;

import java.util.ArrayList;

/**
 * The saved designs: one TEMPLATES row per design, with its texts in TEXT_INFO and its stickers in
 * COMPONENT_INFO, both keyed by TEMPLATE_ID and kept in their stacking ORDER_.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Column names are written out as literals in each method, so renaming a column means changing
     * the schema and every insert and query that names it.
     */
    private static final String TEMPLATES = "TEMPLATES", TEXTS = "TEXT_INFO", COMPONENTS = "COMPONENT_INFO";

    private DatabaseHandler(Context context) {
        // Version 1 with an empty onUpgrade: a higher version number would leave an existing
        // database's tables and rows as they are, and onCreate would not run again.
        super(context, "templates.db", null, 1);
    }

    /** A new handler; each caller closes its own. */
    public static DatabaseHandler getDbHandler(Context context) {
        // The application context keeps the helper from holding an Activity. The file is opened
        // lazily, on the first getReadableDatabase or getWritableDatabase.
        return new DatabaseHandler(context.getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids grow with each insert and are never reused, which the newest-first
        // order of templates relies on.
        db.execSQL("CREATE TABLE " + TEMPLATES + " (TEMPLATE_ID INTEGER PRIMARY KEY AUTOINCREMENT, THUMB_URI TEXT,"
                + " FRAME_NAME TEXT, FRAME_URL TEXT, RATIO TEXT, PROFILE_TYPE TEXT, SEEK_VALUE TEXT, TYPE TEXT,"
                + " TEMP_PATH TEXT, TEMPCOLOR TEXT, OVERLAY_NAME TEXT, OVERLAY_OPACITY INTEGER, OVERLAY_BLUR INTEGER)");
        db.execSQL("CREATE TABLE " + TEXTS + " (TEXT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER,"
                + " ORDER_ INTEGER, TYPE TEXT, TEXT TEXT, FONT_NAME TEXT, TEXT_COLOR INTEGER, TEXT_ALPHA INTEGER,"
                + " SHADOW_COLOR INTEGER, SHADOW_PROG INTEGER, BG_COLOR INTEGER, BG_DRAWABLE TEXT, BG_ALPHA INTEGER,"
                + " POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL, FIELD_TWO TEXT, FIELD_FOUR TEXT)");
        db.execSQL("CREATE TABLE " + COMPONENTS + " (COMPONENT_ID INTEGER PRIMARY KEY AUTOINCREMENT, TEMPLATE_ID INTEGER,"
                + " ORDER_ INTEGER, TYPE TEXT, POS_X REAL, POS_Y REAL, WIDTH INTEGER, HEIGHT INTEGER, ROTATION REAL,"
                + " RES_ID TEXT, COLORTYPE TEXT, STC_COLOR INTEGER, STC_OPACITY INTEGER, STC_HUE INTEGER, FIELD_TWO TEXT,"
                + " STKR_PATH TEXT, STKR_URL TEXT)");
        // Seeding uses the db already open in onCreate; calling getWritableDatabase from here
        // would be a recursive open, which SQLiteOpenHelper rejects.
        insertShippedTemplates(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * TEMPLATE_ID is left out so that SQLite assigns it. The return value is that id, or -1 when
     * the insert fails, and the design's texts and components must carry it.
     */
    public long insertTemplateRow(TemplateInfo t) {
        ContentValues v = new ContentValues();
        v.put("THUMB_URI", t.getTHUMB_URI());
        v.put("FRAME_NAME", t.getFRAME_NAME());
        v.put("FRAME_URL", t.getFRAME_URL());
        v.put("RATIO", t.getRATIO());
        v.put("PROFILE_TYPE", t.getPROFILE_TYPE());
        v.put("SEEK_VALUE", t.getSEEK_VALUE());
        v.put("TYPE", t.getTYPE());
        v.put("TEMP_PATH", t.getTEMP_PATH());
        v.put("TEMPCOLOR", t.getTEMPCOLOR());
        v.put("OVERLAY_NAME", t.getOVERLAY_NAME());
        v.put("OVERLAY_OPACITY", t.getOVERLAY_OPACITY());
        v.put("OVERLAY_BLUR", t.getOVERLAY_BLUR());
        return getWritableDatabase().insert(TEMPLATES, null, v);
    }

    /**
     * TEXT_ID is assigned by SQLite; the row is linked only through the TEMPLATE_ID that the
     * TextInfo already holds.
     */
    public long insertTextRow(TextInfo t) {
        ContentValues v = new ContentValues();
        v.put("TEMPLATE_ID", t.getTEMPLATE_ID());
        v.put("ORDER_", t.getORDER());
        v.put("TYPE", t.getTYPE());
        v.put("TEXT", t.getTEXT());
        v.put("FONT_NAME", t.getFONT_NAME());
        v.put("TEXT_COLOR", t.getTEXT_COLOR());
        v.put("TEXT_ALPHA", t.getTEXT_ALPHA());
        v.put("SHADOW_COLOR", t.getSHADOW_COLOR());
        v.put("SHADOW_PROG", t.getSHADOW_PROG());
        v.put("BG_COLOR", t.getBG_COLOR());
        v.put("BG_DRAWABLE", t.getBG_DRAWABLE());
        v.put("BG_ALPHA", t.getBG_ALPHA());
        v.put("POS_X", t.getPOS_X());
        v.put("POS_Y", t.getPOS_Y());
        v.put("WIDTH", t.getWIDTH());
        v.put("HEIGHT", t.getHEIGHT());
        v.put("ROTATION", t.getROTATION());
        v.put("FIELD_TWO", t.getFIELD_TWO());
        v.put("FIELD_FOUR", t.getFIELD_FOUR());
        return getWritableDatabase().insert(TEXTS, null, v);
    }

    /**
     * Same pattern as insertTextRow: COMPONENT_ID comes from SQLite, and TEMPLATE_ID and ORDER_
     * must already be set on c.
     */
    public long insertComponentInfoRow(ComponentInfo c) {
        ContentValues v = new ContentValues();
        v.put("TEMPLATE_ID", c.getTEMPLATE_ID());
        v.put("ORDER_", c.getORDER());
        v.put("TYPE", c.getTYPE());
        v.put("POS_X", c.getPOS_X());
        v.put("POS_Y", c.getPOS_Y());
        v.put("WIDTH", c.getWIDTH());
        v.put("HEIGHT", c.getHEIGHT());
        v.put("ROTATION", c.getROTATION());
        v.put("RES_ID", c.getRES_ID());
        v.put("COLORTYPE", c.getCOLORTYPE());
        v.put("STC_COLOR", c.getSTC_COLOR());
        v.put("STC_OPACITY", c.getSTC_OPACITY());
        v.put("STC_HUE", c.getSTC_HUE());
        v.put("FIELD_TWO", c.getFIELD_TWO());
        v.put("STKR_PATH", c.getSTKR_PATH());
        v.put("STKR_URL", c.getSTKR_URL());
        return getWritableDatabase().insert(COMPONENTS, null, v);
    }

    /** The design with that id, or null. */
    public TemplateInfo getTemplateByID(int id) {
        // The filter is on the primary key, so it yields at most one row.
        ArrayList<TemplateInfo> list = templates("TEMPLATE_ID = ?", String.valueOf(id));
        return list.isEmpty() ? null : list.get(0);
    }

    /** The designs of one TYPE ("USER" for the user's own), newest first. */
    public ArrayList<TemplateInfo> getTemplateListDes(String type) {
        // In a fresh database the two shipped DESIGN rows get ids 1 and 2, so
        // getTemplateListDes("DESIGN") returns id 2 and then id 1. TYPE must match exactly, case
        // included.
        return templates("TYPE = ?", type);
    }

    private ArrayList<TemplateInfo> templates(String where, String arg) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // Shared by both template lookups, each with a single bound argument. The try closes the
        // cursor, while the database stays open until the handler is closed.
        try (Cursor c = getReadableDatabase().query(TEMPLATES, null, where, new String[]{arg}, null, null, "TEMPLATE_ID DESC")) {
            while (c.moveToNext()) {
                TemplateInfo t = new TemplateInfo();
                t.setTEMPLATE_ID(c.getInt(c.getColumnIndexOrThrow("TEMPLATE_ID")));
                t.setTHUMB_URI(c.getString(c.getColumnIndexOrThrow("THUMB_URI")));
                t.setFRAME_NAME(c.getString(c.getColumnIndexOrThrow("FRAME_NAME")));
                t.setFRAME_URL(c.getString(c.getColumnIndexOrThrow("FRAME_URL")));
                t.setRATIO(c.getString(c.getColumnIndexOrThrow("RATIO")));
                t.setPROFILE_TYPE(c.getString(c.getColumnIndexOrThrow("PROFILE_TYPE")));
                t.setSEEK_VALUE(c.getString(c.getColumnIndexOrThrow("SEEK_VALUE")));
                t.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                t.setTEMP_PATH(c.getString(c.getColumnIndexOrThrow("TEMP_PATH")));
                t.setTEMPCOLOR(c.getString(c.getColumnIndexOrThrow("TEMPCOLOR")));
                t.setOVERLAY_NAME(c.getString(c.getColumnIndexOrThrow("OVERLAY_NAME")));
                // A NULL in an integer column reads as 0, and getString on a NULL gives null.
                t.setOVERLAY_OPACITY(c.getInt(c.getColumnIndexOrThrow("OVERLAY_OPACITY")));
                t.setOVERLAY_BLUR(c.getInt(c.getColumnIndexOrThrow("OVERLAY_BLUR")));
                list.add(t);
            }
        }
        return list;
    }

    /** The texts of a design, in stacking order. */
    public ArrayList<TextInfo> getTextInfoList(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();
        // Rows with equal ORDER_ come back in no fixed order.
        try (Cursor c = getReadableDatabase().query(TEXTS, null, "TEMPLATE_ID = ?",
                new String[]{String.valueOf(templateId)}, null, null, "ORDER_")) {
            while (c.moveToNext()) {
                TextInfo t = new TextInfo();
                t.setTEMPLATE_ID(c.getInt(c.getColumnIndexOrThrow("TEMPLATE_ID")));
                t.setORDER(c.getInt(c.getColumnIndexOrThrow("ORDER_")));
                t.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                t.setTEXT(c.getString(c.getColumnIndexOrThrow("TEXT")));
                t.setFONT_NAME(c.getString(c.getColumnIndexOrThrow("FONT_NAME")));
                t.setTEXT_COLOR(c.getInt(c.getColumnIndexOrThrow("TEXT_COLOR")));
                t.setTEXT_ALPHA(c.getInt(c.getColumnIndexOrThrow("TEXT_ALPHA")));
                t.setSHADOW_COLOR(c.getInt(c.getColumnIndexOrThrow("SHADOW_COLOR")));
                t.setSHADOW_PROG(c.getInt(c.getColumnIndexOrThrow("SHADOW_PROG")));
                t.setBG_COLOR(c.getInt(c.getColumnIndexOrThrow("BG_COLOR")));
                t.setBG_DRAWABLE(c.getString(c.getColumnIndexOrThrow("BG_DRAWABLE")));
                t.setBG_ALPHA(c.getInt(c.getColumnIndexOrThrow("BG_ALPHA")));
                t.setPOS_X(c.getFloat(c.getColumnIndexOrThrow("POS_X")));
                t.setPOS_Y(c.getFloat(c.getColumnIndexOrThrow("POS_Y")));
                t.setWIDTH(c.getInt(c.getColumnIndexOrThrow("WIDTH")));
                t.setHEIGHT(c.getInt(c.getColumnIndexOrThrow("HEIGHT")));
                t.setROTATION(c.getFloat(c.getColumnIndexOrThrow("ROTATION")));
                t.setFIELD_TWO(c.getString(c.getColumnIndexOrThrow("FIELD_TWO")));
                t.setFIELD_FOUR(c.getString(c.getColumnIndexOrThrow("FIELD_FOUR")));
                list.add(t);
            }
        }
        return list;
    }

    /** The components of one TYPE ("STICKER") of a design, in stacking order. */
    public ArrayList<ComponentInfo> getComponentInfoList(int templateId, String type) {
        ArrayList<ComponentInfo> list = new ArrayList<>();
        // Both the design id and TYPE must match, so components of any other TYPE are left out of
        // this list.
        try (Cursor c = getReadableDatabase().query(COMPONENTS, null, "TEMPLATE_ID = ? AND TYPE = ?",
                new String[]{String.valueOf(templateId), type}, null, null, "ORDER_")) {
            while (c.moveToNext()) {
                ComponentInfo t = new ComponentInfo();
                t.setTEMPLATE_ID(c.getInt(c.getColumnIndexOrThrow("TEMPLATE_ID")));
                t.setORDER(c.getInt(c.getColumnIndexOrThrow("ORDER_")));
                t.setTYPE(c.getString(c.getColumnIndexOrThrow("TYPE")));
                t.setPOS_X(c.getFloat(c.getColumnIndexOrThrow("POS_X")));
                t.setPOS_Y(c.getFloat(c.getColumnIndexOrThrow("POS_Y")));
                t.setWIDTH(c.getInt(c.getColumnIndexOrThrow("WIDTH")));
                t.setHEIGHT(c.getInt(c.getColumnIndexOrThrow("HEIGHT")));
                t.setROTATION(c.getFloat(c.getColumnIndexOrThrow("ROTATION")));
                t.setRES_ID(c.getString(c.getColumnIndexOrThrow("RES_ID")));
                t.setCOLORTYPE(c.getString(c.getColumnIndexOrThrow("COLORTYPE")));
                t.setSTC_COLOR(c.getInt(c.getColumnIndexOrThrow("STC_COLOR")));
                t.setSTC_OPACITY(c.getInt(c.getColumnIndexOrThrow("STC_OPACITY")));
                t.setSTC_HUE(c.getInt(c.getColumnIndexOrThrow("STC_HUE")));
                t.setFIELD_TWO(c.getString(c.getColumnIndexOrThrow("FIELD_TWO")));
                t.setSTKR_PATH(c.getString(c.getColumnIndexOrThrow("STKR_PATH")));
                t.setSTKR_URL(c.getString(c.getColumnIndexOrThrow("STKR_URL")));
                list.add(t);
            }
        }
        return list;
    }

    /**
     * The shipped templates, two per kind: a background from assets/background, two texts and a
     * sticker from assets/birthdaysticker. THUMB_URI names a placeholder drawable; the wishes list
     * loads thumbnails from assets, so theirs is the background's asset path.
     */
    private static void insertShippedTemplates(SQLiteDatabase db) {
        String[][] shipped = {
                // TYPE, background, thumbnail, first text, second text, sticker
                {"DESIGN", "bg_birthday_1.png", "template_design_1", "Happy Birthday", "Have a sweet day", "sticker_1.png"},
                {"DESIGN", "bg_1.png", "template_design_2", "Happy Birthday", "Best wishes", "sticker_2.png"},
                {"FREESTYLE", "bg_birthday_2.png", "template_freestyle_1", "Party Time", "You are invited", "sticker_3.png"},
                {"FREESTYLE", "bg_3.png", "template_freestyle_2", "Let's Celebrate", "Cake and fun", "sticker_4.png"},
                {"BIRTHDATEWISHESH", "bg_birthday_3.png", "background/bg_birthday_3.png", "Many Happy Returns", "With love", "sticker_1.png"},
                {"BIRTHDATEWISHESH", "bg_2.png", "background/bg_2.png", "Happy Birthday to You", "Wishing you joy", "sticker_3.png"}};
        // Each pass inserts one template, takes its new id, then inserts two texts and one sticker
        // under that id.
        for (String[] t : shipped) {
            ContentValues template = new ContentValues();
            template.put("THUMB_URI", t[2]);
            // FRAME_NAME holds the bare file name, such as bg_1.png, without the folder that the
            // wishes rows' THUMB_URI includes.
            template.put("FRAME_NAME", t[1]);
            template.put("FRAME_URL", "");
            // Every shipped design uses ratio 3:4, the Background profile type and seek value 100,
            // with no overlay.
            template.put("RATIO", "3:4");
            template.put("PROFILE_TYPE", "Background");
            template.put("SEEK_VALUE", "100");
            template.put("TYPE", t[0]);
            template.put("TEMP_PATH", "");
            template.put("TEMPCOLOR", "");
            template.put("OVERLAY_NAME", "");
            template.put("OVERLAY_OPACITY", 0);
            template.put("OVERLAY_BLUR", 0);
            // If this insert fails, id is -1, and the texts and sticker below are still inserted
            // under -1.
            long id = db.insert(TEMPLATES, null, template);
            // i = 0 gives the first text and i = 1 the second, with ORDER_ 0 and 1; the sticker
            // then takes 2.
            for (int i = 0; i < 2; i++) {
                ContentValues text = new ContentValues();
                text.put("TEMPLATE_ID", id);
                text.put("ORDER_", i);
                text.put("TYPE", "TEXT");
                text.put("TEXT", t[3 + i]);
                text.put("FONT_NAME", "defaultfont.ttf");
                // The first and second texts get different colours, stored as ARGB ints.
                text.put("TEXT_COLOR", i == 0 ? 0xFFC2185B : 0xFF212121);
                text.put("TEXT_ALPHA", 100);
                text.put("SHADOW_COLOR", 0xFFFFFFFF);
                text.put("SHADOW_PROG", 0);
                text.put("BG_COLOR", 0);
                text.put("BG_DRAWABLE", "0");
                text.put("BG_ALPHA", 0);
                // Both texts are 560 wide starting at x 40, so both centre at x 320. The first
                // spans y 100 to 260 (100 + 160) and the second y 280 to 380, leaving a gap of 20.
                text.put("POS_X", 40);
                text.put("POS_Y", i == 0 ? 100 : 280);
                text.put("WIDTH", 560);
                text.put("HEIGHT", i == 0 ? 160 : 100);
                text.put("ROTATION", 0);
                text.put("FIELD_TWO", "");
                text.put("FIELD_FOUR", "C");
                db.insert(TEXTS, null, text);
            }
            ContentValues sticker = new ContentValues();
            sticker.put("TEMPLATE_ID", id);
            sticker.put("ORDER_", 2);
            sticker.put("TYPE", "STICKER");
            // A 200 by 200 sticker at x 220 also centres at 320 (220 + 100). It spans y 440 to
            // 640, below the second text, which ends at 380.
            sticker.put("POS_X", 220);
            sticker.put("POS_Y", 440);
            sticker.put("WIDTH", 200);
            sticker.put("HEIGHT", 200);
            sticker.put("ROTATION", 0);
            // Stored with its asset folder, for example birthdaysticker/sticker_1.png, unlike
            // FRAME_NAME.
            sticker.put("RES_ID", "birthdaysticker/" + t[5]);
            sticker.put("COLORTYPE", "colored");
            sticker.put("STC_COLOR", 0);
            sticker.put("STC_OPACITY", 100);
            sticker.put("STC_HUE", 0);
            sticker.put("FIELD_TWO", "0,0");
            sticker.put("STKR_PATH", "");
            sticker.put("STKR_URL", "");
            db.insert(COMPONENTS, null, sticker);
        }
    }
}
