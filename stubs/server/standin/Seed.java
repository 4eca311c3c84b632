/*
 * load parses JSON and walks it recursively, building new objects and arrays and replacing each
 * string that is exactly "@now" or a signed count of days, hours or minutes with that moved time,
 * nanoseconds cut, formatted by Js.iso; every other value is kept. publicView copies an object
 * without its "_" keys, at any depth reached through objects and through objects held in arrays,
 * while an array directly inside an array is kept unchanged.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Seed data of the stand-in back ends, as one JSON document. A string "@-30d", "@+2h" or "@now"
 * is a datetime relative to the server's start (ISO 8601 with offset); keys starting with "_"
 * are the server's own and never sent to the app.
 */
final class Seed {

    private Seed() {
    }

    static final String JSON = """
    {
      "app": {"current_version": "3.2.0", "required_version": "3.0.0",
              "maintenance_type": 0, "maintenance_title": null, "maintenance_message": null,
              "android_last_update_time": "@-10d"},
      "members": [
        {"id": "9820000000017", "password": "pass1234", "initial_password": "pass1234", "mail": "hanako@example.com",
         "knj_s": "山田", "knj_n": "花子", "kna_s": "ヤマダ", "kna_n": "ハナコ", "bir": "19900101",
         "tp": 1250, "tp_del": 100, "pin": "270124", "balance": 3000, "status": "active",
         "app_registered": true, "password_updated": true, "site_member_id": "S0001"},
        {"id": "9830000000025", "password": "init5678", "initial_password": "init5678", "mail": "taro@example.com",
         "knj_s": "", "knj_n": "", "kna_s": "", "kna_n": "", "bir": "",
         "tp": 300, "tp_del": 0, "pin": "370247", "balance": 0, "status": "active",
         "app_registered": false, "password_updated": false, "site_member_id": "S0002"},
        {"id": "9840000000033", "password": "pass0033", "initial_password": "pass0033", "mail": "left@example.com",
         "knj_s": "佐藤", "knj_n": "一郎", "kna_s": "サトウ", "kna_n": "イチロウ", "bir": "19800505",
         "tp": 0, "tp_del": 0, "pin": "470360", "balance": 0, "status": "logout",
         "app_registered": true, "password_updated": true, "site_member_id": "S0003"},
        {"id": "9850000000041", "password": "pass0041", "initial_password": "pass0041", "mail": "moved@example.com",
         "knj_s": "鈴木", "knj_n": "次郎", "kna_s": "スズキ", "kna_n": "ジロウ", "bir": "19751212",
         "tp": 50, "tp_del": 0, "pin": "570483", "balance": 0, "status": "migrated", "_migrated_to": "9870000000066",
         "app_registered": true, "password_updated": true, "site_member_id": "S0004"},
        {"id": "9870000000066", "password": "pass0066", "initial_password": "pass0066", "mail": "moved2@example.com",
         "knj_s": "鈴木", "knj_n": "次郎", "kna_s": "スズキ", "kna_n": "ジロウ", "bir": "19751212",
         "tp": 420, "tp_del": 0, "pin": "070631", "balance": 500, "status": "active",
         "app_registered": true, "password_updated": true, "site_member_id": "S0005"}
      ],
      "unused_prepaid_cards": ["9860000000058"],
      "coupon_categories": [
        {"category_id": 1, "parent_category_id": 1, "hierarchy": 1, "category_name": "食品", "category_image_path": "https://files.example/coupon_category/1.png", "alias": "food", "sort_no": 1},
        {"category_id": 2, "parent_category_id": 2, "hierarchy": 1, "category_name": "日用品", "category_image_path": "https://files.example/coupon_category/2.png", "alias": "daily", "sort_no": 2},
        {"category_id": 3, "parent_category_id": 3, "hierarchy": 1, "category_name": "医薬品", "category_image_path": "https://files.example/coupon_category/3.png", "alias": "medicine", "sort_no": 3},
        {"category_id": 31, "parent_category_id": 3, "hierarchy": 2, "category_name": "かぜ薬", "category_image_path": null, "alias": "cold", "sort_no": 4}
      ],
      "coupons": [
        {"coupon_id": 101, "_type": 1, "coupon_manage_title": "common-rice", "coupon_title": "お米 100円引き", "coupon_text": "5kg以上のお米が100円引き", "notice_text": "お一人様1回限り",
         "publish_start_datetime": "@-10d", "publish_end_datetime": "@+20d", "use_start_datetime": "@-10d", "use_end_datetime": "@+20d",
         "barcode": "2900000001015", "barcode_image_path": null, "coupon_code": "C101", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 3, "searchword": "米 お米 rice", "coupon_image_list": [{"image_path": "https://files.example/coupon/101.png", "aspect_ratio": 1.5, "sort_no": 1}], "alias": "rice"},
        {"coupon_id": 102, "_type": 1, "coupon_manage_title": "common-detergent", "coupon_title": "洗剤 10%OFF", "coupon_text": "対象の洗剤が10%OFF", "notice_text": "期間中何度でも",
         "publish_start_datetime": "@-5d", "publish_end_datetime": "@+30d", "use_start_datetime": "@-5d", "use_end_datetime": "@+30d",
         "barcode": "2900000001022", "barcode_image_path": "https://files.example/coupon_barcode/102.png", "coupon_code": "C102", "max_sheet": null, "use_type": 2, "use_limit": null,
         "category_ids": [2], "sort_no": 1, "searchword": "洗剤 detergent", "coupon_image_list": [{"image_path": "https://files.example/coupon/102.png", "aspect_ratio": 1.5, "sort_no": 1}], "alias": null},
        {"coupon_id": 103, "_type": 1, "coupon_manage_title": "common-cold", "coupon_title": "かぜ薬 200円引き", "coupon_text": "対象のかぜ薬が200円引き", "notice_text": "薬剤師にご相談ください",
         "publish_start_datetime": "@-2d", "publish_end_datetime": "@+7d", "use_start_datetime": "@-2d", "use_end_datetime": "@+7d",
         "barcode": "2900000001039", "barcode_image_path": null, "coupon_code": "C103", "max_sheet": 2, "use_type": 1, "use_limit": 2,
         "category_ids": [3, 31], "sort_no": 2, "searchword": "かぜ 風邪 cold", "coupon_image_list": [], "alias": null},
        {"coupon_id": 104, "_type": 1, "coupon_manage_title": "common-future", "coupon_title": "来月のクーポン", "coupon_text": "来月から使えます", "notice_text": null,
         "publish_start_datetime": "@+10d", "publish_end_datetime": "@+40d", "use_start_datetime": "@+10d", "use_end_datetime": "@+40d",
         "barcode": null, "barcode_image_path": null, "coupon_code": "C104", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 4, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 105, "_type": 1, "coupon_manage_title": "common-past", "coupon_title": "終了したクーポン", "coupon_text": "終了しました", "notice_text": null,
         "publish_start_datetime": "@-40d", "publish_end_datetime": "@-10d", "use_start_datetime": "@-40d", "use_end_datetime": "@-10d",
         "barcode": null, "barcode_image_path": null, "coupon_code": "C105", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [2], "sort_no": 5, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 201, "_type": 2, "coupon_manage_title": "private-birthday", "coupon_title": "お誕生日 300円引き", "coupon_text": "会員さま限定", "notice_text": "会員証の提示が必要です",
         "publish_start_datetime": "@-3d", "publish_end_datetime": "@+27d", "use_start_datetime": "@-3d", "use_end_datetime": "@+27d",
         "barcode": "2900000002012", "barcode_image_path": null, "coupon_code": "C201", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1, 2], "sort_no": 1, "searchword": "誕生日 birthday", "coupon_image_list": [], "alias": "birthday"},
        {"coupon_id": 202, "_type": 2, "coupon_manage_title": "private-points", "coupon_title": "ポイント5倍", "coupon_text": "会員さま限定 ポイント5倍", "notice_text": null,
         "publish_start_datetime": "@-1d", "publish_end_datetime": "@+6d", "use_start_datetime": "@-1d", "use_end_datetime": "@+6d",
         "barcode": "2900000002029", "barcode_image_path": null, "coupon_code": "C202", "max_sheet": null, "use_type": 2, "use_limit": null,
         "category_ids": [3], "sort_no": 2, "searchword": "ポイント point", "coupon_image_list": [], "alias": null},
        {"coupon_id": 301, "_type": 3, "_shop_ids": [1], "coupon_manage_title": "shop1-bread", "coupon_title": "新宿店 パン 50円引き", "coupon_text": "新宿店限定", "notice_text": null,
         "publish_start_datetime": "@-3d", "publish_end_datetime": "@+10d", "use_start_datetime": "@-3d", "use_end_datetime": "@+10d",
         "barcode": "2900000003019", "barcode_image_path": null, "coupon_code": "C301", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 1, "searchword": "パン bread", "coupon_image_list": [], "alias": null},
        {"coupon_id": 302, "_type": 3, "_shop_ids": [3], "coupon_manage_title": "shop3-drink", "coupon_title": "梅田店 飲料 10%OFF", "coupon_text": "梅田店限定", "notice_text": null,
         "publish_start_datetime": "@-3d", "publish_end_datetime": "@+10d", "use_start_datetime": "@-3d", "use_end_datetime": "@+10d",
         "barcode": "2900000003026", "barcode_image_path": null, "coupon_code": "C302", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 2, "searchword": "飲料 drink", "coupon_image_list": [], "alias": null},
        {"coupon_id": 401, "_type": 4, "_trigger_type": 1, "_prize_code": null, "coupon_manage_title": "prize-welcome", "coupon_title": "新規登録 500円引き", "coupon_text": "アプリ会員登録ありがとうございます", "notice_text": "お一人様1回限り",
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": "2900000004016", "barcode_image_path": null, "coupon_code": "C401", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1, 2], "sort_no": 1, "searchword": "登録 welcome", "coupon_image_list": [], "alias": "welcome"},
        {"coupon_id": 402, "_type": 4, "_trigger_type": 2, "_prize_code": "SPRING2026", "coupon_manage_title": "prize-code", "coupon_title": "コード入力 100円引き", "coupon_text": "コード入力特典", "notice_text": null,
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": "2900000004023", "barcode_image_path": null, "coupon_code": "C402", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [2], "sort_no": 2, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 405, "_type": 4, "_trigger_type": 2, "_prize_code": "first", "_closed": true, "coupon_manage_title": "prize-first-download", "coupon_title": "初回ダウンロード 200円引き", "coupon_text": "アプリのダウンロードありがとうございます", "notice_text": "お一人様1回限り",
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": "2900000004054", "barcode_image_path": null, "coupon_code": "C405", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [2], "sort_no": 5, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 403, "_type": 4, "_trigger_type": 0, "_prize_code": null, "coupon_manage_title": "prize-stamp", "coupon_title": "スタンプ特典 300円引き", "coupon_text": "スタンプ達成特典", "notice_text": null,
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": "2900000004030", "barcode_image_path": null, "coupon_code": "C403", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 3, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 404, "_type": 4, "_trigger_type": 0, "_prize_code": null, "coupon_manage_title": "prize-lottery", "coupon_title": "くじ当選 1000円引き", "coupon_text": "くじ当選特典", "notice_text": null,
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": "2900000004047", "barcode_image_path": null, "coupon_code": "C404", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [2], "sort_no": 4, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 406, "_type": 4, "_trigger_type": 2, "_prize_code": "barcodes", "coupon_manage_title": "prize-fixed-image", "coupon_title": "1品 20%OFF", "coupon_text": "<p>対象の1品が20%OFF <a href='https://home.example/coupons/406'>対象商品</a></p>", "notice_text": "併用不可",
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": null, "barcode_image_path": null, "coupon_code": "20%", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [1], "sort_no": 6, "searchword": null, "coupon_image_list": [], "alias": null},
        {"coupon_id": 407, "_type": 4, "_trigger_type": 2, "_prize_code": "barcodes", "coupon_manage_title": "prize-itf", "coupon_title": "ITF 100円引き", "coupon_text": "レジでバーコードを読み取ります", "notice_text": null,
         "publish_start_datetime": "@-30d", "publish_end_datetime": "@+60d", "use_start_datetime": "@-30d", "use_end_datetime": "@+60d",
         "barcode": null, "barcode_image_path": null, "coupon_code": "12345678", "max_sheet": 1, "use_type": 1, "use_limit": 1,
         "category_ids": [2], "sort_no": 7, "searchword": null, "coupon_image_list": [], "alias": null}
      ],
      "prefectures": {"13": [{"municipality_id": "13104", "municipality_name": "新宿区"}, {"municipality_id": "13113", "municipality_name": "渋谷区"}],
                      "14": [{"municipality_id": "14100", "municipality_name": "横浜市"}],
                      "27": [{"municipality_id": "27127", "municipality_name": "大阪市北区"}]},
      "shop_search_tags": [
        {"tag_id": 10, "parent_tag_id": 10, "hierarchy": 1, "tag_name": "サービス", "sort_no": 1, "alias": "service", "image_path": null},
        {"tag_id": 1, "parent_tag_id": 10, "hierarchy": 2, "tag_name": "処方箋受付", "sort_no": 2, "alias": "rx", "image_path": "https://files.example/shop_tag/1.png"},
        {"tag_id": 11, "parent_tag_id": 10, "hierarchy": 2, "tag_name": "オンライン服薬指導", "sort_no": 3, "alias": null, "image_path": "https://files.example/shop_tag/11.png"},
        {"tag_id": 3, "parent_tag_id": 10, "hierarchy": 2, "tag_name": "24時間営業", "sort_no": 4, "alias": "24h", "image_path": "https://files.example/shop_tag/3.png"},
        {"tag_id": 20, "parent_tag_id": 20, "hierarchy": 1, "tag_name": "設備", "sort_no": 5, "alias": "facility", "image_path": null},
        {"tag_id": 2, "parent_tag_id": 20, "hierarchy": 2, "tag_name": "駐車場あり", "sort_no": 6, "alias": "parking", "image_path": "https://files.example/shop_tag/2.png"}
      ],
      "shops": [
        {"shop_id": 1, "_pref_id": 13, "_municipality_id": 13104, "shop_type": 1, "shop_name": "ペルサリン 新宿店", "open_time": "9:00-22:00", "holiday": "なし",
         "publish_start_datetime": "@-365d", "publish_end_datetime": null, "average_budget1": null, "average_budget2": null, "average_budget_display": null,
         "shop_appeal": "駅前すぐ", "copy": "新宿駅東口徒歩1分", "address": "東京都新宿区新宿3-1-1", "tel": "03-0000-0001", "business_id": 1, "business_name": "ドラッグストア",
         "shop_gps_lat": "35.6909", "shop_gps_lon": "139.7003", "shop_image_list": [{"sort_no": 1, "image_path": "https://files.example/shop/1.png"}],
         "client_shop_cd": "S001", "shop_external_link": [{"sort_no": 1, "link_title": "店舗ページ", "link_url": "https://home.example/shops/1"},
                                                   {"sort_no": 3, "link_title": "処方箋を送る", "link_url": "https://clinics.example/prescription/1"}],
         "mobile_access": "新宿駅東口", "emergency_notification": null, "shop_search_tags": [1, 11, 3]},
        {"shop_id": 2, "_pref_id": 13, "_municipality_id": 13113, "shop_type": 1, "shop_name": "ペルサリン 渋谷店", "open_time": "10:00-21:00", "holiday": "元日",
         "publish_start_datetime": "@-365d", "publish_end_datetime": null, "average_budget1": null, "average_budget2": null, "average_budget_display": null,
         "shop_appeal": null, "copy": "渋谷駅ハチ公口", "address": "東京都渋谷区道玄坂1-1-1", "tel": "03-0000-0002", "business_id": 1, "business_name": "ドラッグストア",
         "shop_gps_lat": "35.6580", "shop_gps_lon": "139.7016", "shop_image_list": [],
         "client_shop_cd": "S002", "shop_external_link": [], "mobile_access": null, "emergency_notification": "台風のため本日は18時閉店", "shop_search_tags": [2]},
        {"shop_id": 3, "_pref_id": 27, "_municipality_id": 27127, "shop_type": 1, "shop_name": "ペルサリン 梅田店", "open_time": "9:00-23:00", "holiday": "なし",
         "publish_start_datetime": "@-365d", "publish_end_datetime": null, "average_budget1": null, "average_budget2": null, "average_budget_display": null,
         "shop_appeal": null, "copy": "梅田駅直結", "address": "大阪府大阪市北区梅田1-1-1", "tel": "06-0000-0003", "business_id": 2, "business_name": "調剤薬局",
         "shop_gps_lat": "34.7025", "shop_gps_lon": "135.4959", "shop_image_list": [],
         "client_shop_cd": "S003", "shop_external_link": [{"sort_no": 1, "link_title": "チラシ", "link_url": "https://clinics.example/shops/3"}, {"sort_no": 3, "link_title": "処方箋送信", "link_url": "https://clinics.example/prescription/3"}], "mobile_access": null, "emergency_notification": null, "shop_search_tags": [1, 2]},
        {"shop_id": 4, "_pref_id": 14, "_municipality_id": 14100, "shop_type": 1, "shop_name": "ペルサリン 横浜店", "open_time": "24時間", "holiday": "なし",
         "publish_start_datetime": "@-365d", "publish_end_datetime": null, "average_budget1": null, "average_budget2": null, "average_budget_display": null,
         "shop_appeal": null, "copy": "横浜駅西口", "address": "神奈川県横浜市西区南幸1-1-1", "tel": "045-000-0004", "business_id": 1, "business_name": "ドラッグストア",
         "shop_gps_lat": "35.4660", "shop_gps_lon": "139.6223", "shop_image_list": [],
         "client_shop_cd": "S004", "shop_external_link": [], "mobile_access": null, "emergency_notification": null, "shop_search_tags": [2, 3]}
      ],
      "content_categories": [
        {"category_id": 1, "parent_category_id": 1, "hierarchy": 1, "category_name": "お知らせ", "alias": "news"},
        {"category_id": 2, "parent_category_id": 2, "hierarchy": 1, "category_name": "イベント", "alias": "event"},
        {"category_id": 3, "parent_category_id": 3, "hierarchy": 1, "category_name": "健康コラム", "alias": "column"},
        {"category_id": 31, "parent_category_id": 3, "hierarchy": 2, "category_name": "季節の健康", "alias": null}
      ],
      "contents": [
        {"content_id": 1, "_type": 1, "content_manage_title": "news-open", "content_title": "新宿店リニューアル", "content_text": "新宿店がリニューアルオープンしました。",
         "publish_start_datetime": "@-5d", "publish_end_datetime": "@+25d", "event_start_datetime": null, "event_end_datetime": null, "barcode": null, "barcode_image_path": null,
         "category_ids": [1], "sort_no": 2, "searchword": "新宿 リニューアル", "content_image_list": [{"image_path": "https://files.example/content/1.png", "aspect_ratio": 1.78, "sort_no": 1}], "content_type": 1, "alias": null},
        {"content_id": 2, "_type": 1, "content_manage_title": "event-sale", "content_title": "歳末セール", "content_text": "全店で歳末セールを開催します。",
         "publish_start_datetime": "@-1d", "publish_end_datetime": "@+14d", "event_start_datetime": "@+1d", "event_end_datetime": "@+10d", "barcode": null, "barcode_image_path": null,
         "category_ids": [2], "sort_no": 1, "searchword": "セール sale", "content_image_list": [], "content_type": 1, "alias": "sale"},
        {"content_id": 3, "_type": 1, "content_manage_title": "column-flu", "content_title": "インフルエンザ対策", "content_text": "手洗いとうがいを心がけましょう。",
         "publish_start_datetime": "@-20d", "publish_end_datetime": null, "event_start_datetime": null, "event_end_datetime": null, "barcode": null, "barcode_image_path": null,
         "category_ids": [3, 31], "sort_no": 3, "searchword": "インフルエンザ 風邪", "content_image_list": [], "content_type": 2, "alias": null},
        {"content_id": 4, "_type": 1, "content_manage_title": "news-old", "content_title": "終了したお知らせ", "content_text": "終了しました。",
         "publish_start_datetime": "@-60d", "publish_end_datetime": "@-30d", "event_start_datetime": null, "event_end_datetime": null, "barcode": null, "barcode_image_path": null,
         "category_ids": [1], "sort_no": 4, "searchword": null, "content_image_list": [], "content_type": 1, "alias": null},
        {"content_id": 5, "_type": 2, "content_manage_title": "private-news", "content_title": "会員さま限定のお知らせ", "content_text": "会員さま限定セールのご案内です。",
         "publish_start_datetime": "@-2d", "publish_end_datetime": "@+10d", "event_start_datetime": null, "event_end_datetime": null, "barcode": "2900000005013", "barcode_image_path": null,
         "category_ids": [1], "sort_no": 1, "searchword": null, "content_image_list": [], "content_type": 1, "alias": null},
        {"content_id": 6, "_type": 3, "_shop_ids": [1], "content_manage_title": "shop1-news", "content_title": "新宿店からのお知らせ", "content_text": "新宿店の営業時間が変わります。",
         "publish_start_datetime": "@-2d", "publish_end_datetime": "@+10d", "event_start_datetime": null, "event_end_datetime": null, "barcode": null, "barcode_image_path": null,
         "category_ids": [1], "sort_no": 1, "searchword": null, "content_image_list": [], "content_type": 1, "alias": null}
      ],
      "stamp_cards": [
        {"stamp_id": 1, "stamp_title": "来店スタンプ", "publish_start_datetime": "@-10d", "publish_end_datetime": "@+50d", "prize_exchange_limit_datetime": "@+60d",
         "stamp_text": "ご来店ごとにスタンプ1つ", "stamp_num": 5, "stamp_header_image_path": "https://files.example/stamp/1_header.png", "stamp_header_image_aspect_ratio": 2.0,
         "alias": "visit", "flg_stamp_limit": true, "stamp_limit_type": 1, "stamp_limit_num": 3, "stamp_limit_num_type": 1, "show_checkin_button": true,
         "flg_repeat": true, "repeat_limit_num": 3, "flg_repeat_limit": true, "stamp_complete_image_path": "https://files.example/stamp/1_complete.png", "stamp_complete_image_aspect_ratio": 1.0,
         "stamp_image_list": [{"position": 1, "image_type": 1, "image_path": "https://files.example/stamp/1_off.png"}, {"position": 1, "image_type": 2, "image_path": "https://files.example/stamp/1_on.png"}],
         "_codes": ["STAMP-A1", "STAMP-A2"],
         "stamp_prize_list": [
           {"prize_id": 13, "prize_type": 2, "prize_title": "初回来店 10ポイント", "prize_text": "スタンプ1つで", "prize_image_path": null, "stamp_num": 1, "flg_auto_exchange": true, "_add_point": 10},
           {"prize_id": 11, "prize_type": 1, "prize_title": "300円引きクーポン", "prize_text": "スタンプ3つで", "prize_image_path": null, "stamp_num": 3, "flg_auto_exchange": false, "_coupon_id": 403},
           {"prize_id": 12, "prize_type": 2, "prize_title": "100ポイント", "prize_text": "スタンプ5つで", "prize_image_path": null, "stamp_num": 5, "flg_auto_exchange": true, "_add_point": 100}
         ]}
      ],
      "stamp_rallies": [
        {"stamp_id": 2, "stamp_title": "駅めぐりラリー", "publish_start_datetime": "@-10d", "publish_end_datetime": "@+50d", "prize_exchange_limit_datetime": "@+60d",
         "stamp_text": "3店舗をめぐろう", "stamp_num": 3, "stamp_header_image_path": "https://files.example/rally/2_header.png", "stamp_header_image_aspect_ratio": 2.0,
         "alias": "rally", "show_checkin_button": true, "stamp_complete_image_path": null, "stamp_complete_image_aspect_ratio": null,
         "check_point_list": [
           {"check_point_id": 21, "check_point_name": "新宿店", "check_point_text": "新宿店でチェックイン", "lat": "35.6909", "lon": "139.7003", "_code": "RALLY-1",
            "check_point_image_list": [{"image_type": 1, "image_path": "https://files.example/rally/21_off.png"}, {"image_type": 2, "image_path": "https://files.example/rally/21_on.png"}]},
           {"check_point_id": 22, "check_point_name": "渋谷店", "check_point_text": "渋谷店でチェックイン", "lat": "35.6580", "lon": "139.7016", "_code": "RALLY-2", "check_point_image_list": []},
           {"check_point_id": 23, "check_point_name": "横浜店", "check_point_text": "横浜店でチェックイン", "lat": "35.4660", "lon": "139.6223", "_code": "RALLY-3", "check_point_image_list": []}
         ],
         "stamp_prize_list": [
           {"prize_id": 22, "prize_type": 2, "prize_title": "2店舗達成 50ポイント", "prize_text": "2店舗で", "prize_image_path": null, "stamp_num": 2, "flg_auto_exchange": false, "_add_point": 50},
           {"prize_id": 21, "prize_type": 1, "prize_title": "ラリー達成 300円引き", "prize_text": "3店舗達成で", "prize_image_path": null, "stamp_num": 3, "flg_auto_exchange": true, "_coupon_id": 403}
         ]}
      ],
      "lotteries": [
        {"lottery_id": 1, "title": "年末スクラッチ", "alias": "scratch", "image_path": "https://files.example/lottery/1.png", "image_aspect_ratio": 1.5,
         "publish_start_datetime": "@-5d", "publish_end_datetime": "@+25d", "lottery_type": 1, "flg_repeat": false, "_interval_hours": 0,
         "_prizes": [{"rank": 1, "weight": 1, "prize_id": 31, "prize_type": 1, "_coupon_id": 404}, {"rank": 2, "weight": 3, "prize_id": 32, "prize_type": 2, "_add_point": 10}, {"rank": 0, "weight": 6}]},
        {"lottery_id": 2, "title": "毎日スロット", "alias": "slot", "image_path": "https://files.example/lottery/2.png", "image_aspect_ratio": 1.5,
         "publish_start_datetime": "@-5d", "publish_end_datetime": "@+25d", "lottery_type": 2, "flg_repeat": true, "_interval_hours": 24,
         "_prizes": [{"rank": 1, "weight": 1, "prize_id": 41, "prize_type": 2, "_add_point": 50}, {"rank": 0, "weight": 4}]}
      ],
      "push_history": [
        {"push_id": 1, "push_id_type": 1, "push_type": 1, "title": "歳末セールのお知らせ", "message": "本日から歳末セール開催中です。", "send_date": "@-1d",
         "transition_parameter": "content:2", "image_url": "https://files.example/push/1.png", "image_aspect_ratio": 1.78, "is_external_message": false, "_target": null},
        {"push_id": 2, "push_id_type": 1, "push_type": 1, "title": "クーポン配信", "message": "新しいクーポンが届きました。", "send_date": "@-3d",
         "transition_parameter": "common_coupon:102", "image_url": null, "image_aspect_ratio": null, "is_external_message": false, "_target": null},
        {"push_id": 3, "push_id_type": 2, "push_type": 2, "title": "【災害情報】大雨警報", "message": "大雨警報が発令されました。一部店舗の営業時間を短縮します。", "send_date": "@-2h",
         "transition_parameter": null, "image_url": null, "image_aspect_ratio": null, "is_external_message": false, "_target": null},
        {"push_id": 4, "push_id_type": 1, "push_type": 1, "title": "ポイント失効のお知らせ", "message": "今月末に失効するポイントがあります。", "send_date": "@-10d",
         "transition_parameter": null, "image_url": null, "image_aspect_ratio": null, "is_external_message": true, "_target": "member"}
      ],
      "banner_categories": [
        {"n_banner_category_id": 1, "a_banner_category_name": "トップ", "banner_list": [
          {"n_banner_id": 11, "a_banner_title": "歳末セール", "a_image_url": "https://files.example/banner/11.png", "d_image_aspect_ratio": 3.0, "n_link_type": 1, "a_trans_param": "common_coupon:101", "a_link_url": null, "a_app_browser_title": null},
          {"n_banner_id": 12, "a_banner_title": "健康コラム", "a_image_url": "https://files.example/banner/12.png", "d_image_aspect_ratio": 3.0, "n_link_type": 2, "a_trans_param": null, "a_link_url": "https://home.example/column", "a_app_browser_title": "健康コラム"}]},
        {"n_banner_category_id": 2, "a_banner_category_name": "クーポン", "banner_list": [
          {"n_banner_id": 21, "a_banner_title": "ネットショップ", "a_image_url": "https://files.example/banner/21.png", "d_image_aspect_ratio": 4.0, "n_link_type": 3, "a_trans_param": null, "a_link_url": "https://shop.example/", "a_app_browser_title": null}]}
      ]
    }
    """;

    private static final Pattern RELATIVE = Pattern.compile("@(now|([+-]\\d+)([dhm]))");

    /** Parses the seed, turning relative datetimes into ISO 8601 ones counted from [now]. */
    static JsonObject load(ZonedDateTime now) {
        return (JsonObject) resolve(JsonParser.parseString(JSON), now);
    }

    private static JsonElement resolve(JsonElement element, ZonedDateTime now) {
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), resolve(entry.getValue(), now));
            }
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(resolve(item, now));
            }
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(element.getAsString());
            if (m.matches()) {
                ZonedDateTime time = now;
                if (m.group(2) != null) {
                    long amount = Long.parseLong(m.group(2));
                    switch (m.group(3)) {
                        case "d": time = now.plusDays(amount); break;
                        case "h": time = now.plusHours(amount); break;
                        default: time = now.plusMinutes(amount); break;
                    }
                }
                // For example, with now at 10:15:30.250 in the +09:00 offset, "@+2h" becomes
                // 12:15:30+09:00 on the same day and "@-30m" becomes 09:45:30+09:00.
                return new JsonPrimitive(Js.iso(time.withNano(0)));
            }
        }
        return element;
    }

    /** A copy of [o] without the server's own ("_") keys. */
    static JsonObject publicView(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            if (entry.getKey().startsWith("_")) {
                continue;
            }
            JsonElement value = entry.getValue();
            if (value.isJsonObject()) {
                value = publicView(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                JsonArray items = new JsonArray();
                for (JsonElement item : value.getAsJsonArray()) {
                    items.add(item.isJsonObject() ? publicView(item.getAsJsonObject()) : item);
                }
                value = items;
            }
            copy.add(entry.getKey(), value);
        }
        return copy;
    }
}
