/*
 * Walks the registration screens as one chain: from the login screen through agreement, role,
 * phone code, password, regions and document uploads, to the finish screen. It also checks logins
 * that resume an unfinished registration. screens and codes are kept in step as a stack: next
 * builds each started screen and pushes it with its request code, back pops one, and finishChain
 * walks down the stack, handing each screen's result to the one below, since Robolectric does not
 * do that itself. A content provider registered under the media store authority answers the camera
 * path, and upload writes a JPEG and feeds it back through onActivityResult by the album route or
 * the camera route.
 */
package com.example.driver.driverclient.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.Backend;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.FileUtil;
import com.example.driver.driverclient.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registering (J3 company, J4 person) and resuming a registration (J5), from the login screen,
 * against the stand-in server; photos come from the album or the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /** The screens of one run, in the order they were started, and the request codes they were started with. */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * codes.get(i) is the request code screens.get(i) was started with; finishChain passes it to
     * the screen below along with the result.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Backend.fresh();
        // The provider is registered again in each test, so the camera path can get a content Uri
        // back under MediaStore.AUTHORITY.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        screens.add(Robolectric.buildActivity(LoginActivity.class).setup().get());
        // Nothing started the login screen, so its slot holds -1.
        codes.add(-1);
    }

    private Activity top() {
        return screens.get(screens.size() - 1);
    }

    /** The intent the top screen started last, and its request code (-1: no result wanted). */
    private Intent started() {
        Intent intent = shadowOf(top()).getNextStartedActivity();
        assertNotNull("nothing started from " + top().getClass().getSimpleName(), intent);
        // The intent counts as started for a result only when the pending for-result entry matches
        // it by filterEquals; that entry is then taken too, so it cannot be paired with a later
        // intent.
        ShadowActivity.IntentForResult forResult = shadowOf(top()).peekNextStartedActivityForResult();
        if (forResult != null && forResult.intent.filterEquals(intent)) {
            codes.add(shadowOf(top()).getNextStartedActivityForResult().requestCode);
        } else {
            codes.add(-1);
        }
        return intent;
    }

    /** Builds the screen the top one started, checking its class. */
    private Activity next(Class<? extends Activity> expected) {
        Intent intent = started();
        // The class is checked before building, so a wrong screen fails here with both names shown
        // instead of later on a missing view.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        screens.add(Robolectric.buildActivity(expected, intent).setup().get());
        return top();
    }

    private void click(int id) {
        top().findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
    }

    /** Clicks id and waits for the server: a screen started or a toast. */
    private void clickAndWait(int id) throws Exception {
        ShadowToast.reset();
        final Activity a = top();
        a.findViewById(id).performClick();
        // a is captured before the click because a started screen is only pushed by next; the wait
        // ends on either a started screen or a toast, so both success and refusal can be asserted
        // afterwards.
        Backend.await(() -> shadowOf(a).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
    }

    private void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
    }

    /** Picks row of a list that the server fills. */
    private void pick(int listId, int row) throws Exception {
        final ListView list = (ListView) top().findViewById(listId);
        // The list is filled by the server, so the click waits until row exists; row is passed as
        // both position and id.
        Backend.await(() -> list.getAdapter().getCount() > row);
        list.performItemClick(null, row, row);
    }

    /** Login "注册" → agreement → role → phone and SMS code → password; up to the region screens. */
    private void registerUpToRegion(String phone, boolean company) throws Exception {
        click(R.id.regiest);
        next(ProtocolActivity.class);
        ((CheckBox) top().findViewById(R.id.accept)).setChecked(true);
        click(R.id.next);
        next(ChooseRoleActivity.class);
        // Leaving the role untouched registers a company, so only the person role needs a click.
        if (!company) {
            click(R.id.pers_iv);
        }
        click(R.id.next);
        next(RegisterActivity.class);
        type(R.id.phone, phone);
        clickAndWait(R.id.send_code);
        assertToast("发送成功");
        // Backend.smsCode supplies the code sent to this phone, so the right one is typed.
        type(R.id.code, Backend.smsCode(phone));
        clickAndWait(R.id.next);
        next(SettingPasswordActivity.class);
        type(R.id.password, "abc12345");
        type(R.id.re_password, "abc12345");
        clickAndWait(R.id.next);
        next(SettingGuoAreaActivity.class);
        // "记住密码" was never ticked, so the password is not kept on the device.
        assertEquals("", SharedPreferencesUtils.getStringFromSH(top(), "user_password"));
        click(R.id.add_guo_ll);
        pick(R.id.add_position_lv, 0);
        click(R.id.next);
        next(SettingServiceAreaActivity.class);
        pick(R.id.listview, 0);
        // This last step waits for the server; the caller builds the first upload screen, whose
        // class depends on the role.
        clickAndWait(R.id.next);
    }

    /**
     * The device's media store, which turns the camera's output file into a content Uri (Android
     * does so when it starts the camera; Robolectric has no media store).
     */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Every call, whatever the method, answers with the same content Uri in EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small JPEG, as the camera or the album leaves it. */
    private static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        // A blank 64 by 48 RGB JPEG is enough for the screen to end up with a non-empty file.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }

    /**
     * Adds a photo on the upload screen on top (the album hands back a file Uri, the camera writes
     * its output file), waits until the screen has saved it to savedPath, and uploads it.
     */
    private void upload(boolean camera, String savedPath) throws Exception {
        final Activity a = top();
        click(R.id.upload_img);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the photo dialog is the camera and item 1 the album; the two branches below
        // depend on this order.
        shadowOf(dialog).clickOnItem(camera ? 0 : 1);
        started();
        // The request code is popped straight away, because the camera or album is not a screen of
        // the chain; the code is only needed to answer the upload screen.
        int request = codes.remove(codes.size() - 1);
        final File saved = new File(savedPath);
        if (camera) {
            writePhoto(saved);
            // For the camera, the photo is already at savedPath when the result arrives with no
            // data.
            shadowOf(a).callOnActivityResult(request, Activity.RESULT_OK, null);
        } else {
            File album = new File(a.getCacheDir(), "album.jpg");
            writePhoto(album);
            // For the album, the photo sits in the cache dir and reaches the screen only as a file
            // Uri in the result data.
            shadowOf(a).callOnActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
        }
        // The screen saves the photo at savedPath after the result; next is pressed only once that
        // file has bytes.
        Backend.await(() -> saved.length() > 0);
        clickAndWait(R.id.next);
    }

    /**
     * FinishRegister "完成": RESULT_OK goes back up the chain, which closes down to the screen it
     * began on: the login screen stays, a resumed chain's first upload screen closes too.
     */
    private void finishChain() {
        click(R.id.finish);
        // Goes from the top down: each screen must already be finishing, and its result code and
        // intent go to the screen below with the request code it was started with, which may close
        // that screen in turn. i stops at 1, so the bottom screen receives a result but is not
        // checked inside the loop.
        for (int i = screens.size() - 1; i > 0; i--) {
            Activity done = screens.get(i);
            assertTrue(done.getClass().getSimpleName() + " stays open", done.isFinishing());
            shadowOf(screens.get(i - 1)).callOnActivityResult(codes.get(i), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
        // A login screen at the bottom must stay open; any other bottom screen, such as the first
        // upload screen of a resumed chain, must have closed.
        assertEquals(screens.get(0) instanceof LoginActivity, !screens.get(0).isFinishing());
    }

    /** Back on the top screen: it closes without a result. */
    private void back() {
        // The screen finishes without a result, so the one below gets no onActivityResult.
        screens.remove(screens.size() - 1).finish();
        codes.remove(codes.size() - 1);
    }

    /** Logs in again with phone, on a new login screen. */
    private void loginAgain(String phone) throws Exception {
        // The old chain is dropped, so the next finishChain walks only the screens started from
        // this login.
        screens.clear();
        codes.clear();
        screens.add(Robolectric.buildActivity(LoginActivity.class).setup().get());
        codes.add(-1);
        type(R.id.phone, phone);
        type(R.id.password, "abc12345");
        clickAndWait(R.id.login);
    }

    private String finishText() {
        return ((TextView) top().findViewById(R.id.type)).getText().toString();
    }

    @Test
    public void companyRegistersWithItsFourDocumentsAndIsUnderReview() throws Exception {
        registerUpToRegion("13900000011", true);
        // Any screen will do as the context for the FileUtil paths, so the region screen on top is
        // kept.
        Activity a = top();
        next(UploadComanyYingYeZhiZhaoctivity.class);
        upload(false, FileUtil.getYingYeZhiZhaoPath(a));
        next(UploadCompanyZuZhiDaiMaActivity.class);
        // Only the second document takes the camera route; the others go through the album.
        upload(true, FileUtil.getZuZhiDaiMaPath(a));
        next(UploadCompanyKaiHuXuKeActivity.class);
        upload(false, FileUtil.getKaiHuXuKePath(a));
        next(UploadCompanyTaxDengJiActivity.class);
        upload(false, FileUtil.getTaxDengJiPath(a));
        next(FinishRegisterActivity.class);
        assertEquals("您的公司信息已提交成功", finishText());
        finishChain();

        // A new login after registering goes straight to the finish screen with the same text, so
        // the submitted state is kept by the server.
        loginAgain("13900000011");
        next(FinishRegisterActivity.class);
        assertEquals("您的公司信息已提交成功", finishText());
    }

    @Test
    public void personRegistersWithThreeDocumentsAndThePlate() throws Exception {
        registerUpToRegion("13900000012", false);
        Activity a = next(UploadPersonXingShiZhengActivity.class);
        // a login now, with no document yet, resumes at the first one
        final Activity side = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) side.findViewById(R.id.password)).setText("abc12345");
        side.findViewById(R.id.login).performClick();
        Backend.await(() -> shadowOf(side).peekNextStartedActivity() != null);
        assertEquals(UploadPersonXingShiZhengActivity.class.getName(), shadowOf(side).getNextStartedActivity().getComponent().getClassName());
        upload(false, FileUtil.getXingShiZhengPath(a));
        next(UploadPersonJiaShiZhengActivity.class);
        upload(false, FileUtil.getJiaShiZhengPath(a));
        next(UploadPersonIDCardActivity.class);
        upload(true, FileUtil.getIDCardPath(a));
        next(InputCarCodeActivity.class);
        // An empty plate is refused without waiting for a server reply.
        clickAndWait(R.id.next);
        assertToast("请输入车牌号");
        type(R.id.car_code, "粤B12345");
        clickAndWait(R.id.next);
        next(FinishRegisterActivity.class);
        assertEquals("您的个人信息已提交成功", finishText());
        finishChain();

        loginAgain("13900000012");
        next(FinishRegisterActivity.class);
        assertEquals("您的个人信息已提交成功", finishText());
    }

    @Test
    public void loginWithDocumentsMissingResumesAtTheFirstMissingOne() throws Exception {
        // Phone 13800000003 is seeded with a company registration that still lacks documents; the
        // login shows a toast and then starts the first missing upload screen.
        loginAgain("13800000003");
        assertToast("请先完成注册");
        Activity a = top();
        next(UploadCompanyZuZhiDaiMaActivity.class);
        upload(false, FileUtil.getZuZhiDaiMaPath(a));
        // The login screen is dropped from the bottom, so finishChain stops at the first upload
        // screen, which its last check then requires to be closed.
        screens.remove(0);
        codes.remove(0);
        next(UploadCompanyKaiHuXuKeActivity.class);
        upload(false, FileUtil.getKaiHuXuKePath(a));
        next(UploadCompanyTaxDengJiActivity.class);
        upload(false, FileUtil.getTaxDengJiPath(a));
        next(FinishRegisterActivity.class);
        assertEquals("您的公司信息已提交成功", finishText());
        finishChain();

        loginAgain("13800000003");
        next(FinishRegisterActivity.class);
        assertEquals("您的公司信息已提交成功", finishText());
    }

    @Test
    public void registrationStepsRefuseWrongInput() throws Exception {
        click(R.id.regiest);
        next(ProtocolActivity.class);
        click(R.id.next);
        assertToast("请同意条款");
        ((CheckBox) top().findViewById(R.id.accept)).setChecked(true);
        click(R.id.next);
        next(ChooseRoleActivity.class);
        click(R.id.next);
        next(RegisterActivity.class);
        click(R.id.send_code);
        assertToast("请输入手机号码");
        // a phone registered already: the server refuses it once the password is set
        type(R.id.phone, "13800000001");
        clickAndWait(R.id.send_code);
        type(R.id.code, Backend.smsCode("13800000001"));
        clickAndWait(R.id.next);
        next(SettingPasswordActivity.class);
        type(R.id.password, "abc12345");
        type(R.id.re_password, "abc12345");
        clickAndWait(R.id.next);
        assertToast("该手机号已注册");
        back();

        // Changing the phone after it was verified forces a new code; next is refused before any
        // server call.
        type(R.id.phone, "13900000013");
        click(R.id.next);
        assertToast("您已更换手机号，请重新验证");
        clickAndWait(R.id.send_code);
        type(R.id.code, "");
        click(R.id.next);
        assertToast("请输入验证码");
        // Adding a digit makes the code wrong while keeping it non-empty, so the server check is
        // reached.
        type(R.id.code, Backend.smsCode("13900000013") + "0");
        clickAndWait(R.id.next);
        assertToast("验证码错误");
        type(R.id.code, Backend.smsCode("13900000013"));
        clickAndWait(R.id.next);
        next(SettingPasswordActivity.class);
        // Each row holds the password, its repeat and the toast expected; the rows follow the
        // order in which the screen checks them.
        String[][] wrong = {{"abc1234 ", "abc1234 ", "密码长度应不少于8位"}, {"abcdefgh", "abcdefgh", "密码由数字和字母组成"},
                {"12345678", "12345678", "密码由数字和字母组成"}, {"abc12345", "abc12346", "两次输入密码不一致"}};
        for (String[] w : wrong) {
            type(R.id.password, w[0]);
            type(R.id.re_password, w[1]);
            click(R.id.next);
            assertToast(w[2]);
        }
        // The password field still holds abc12345 from the last row, so only the repeat needs
        // changing.
        type(R.id.re_password, "abc12345");
        clickAndWait(R.id.next);
        next(SettingGuoAreaActivity.class);
        click(R.id.next);
        assertToast("请选择服务国境");
        pick(R.id.add_position_lv, 0);
        click(R.id.next);
        next(SettingServiceAreaActivity.class);
        click(R.id.next);
        assertToast("请选择一个地区");
        pick(R.id.listview, 0);
        clickAndWait(R.id.next);
        next(UploadComanyYingYeZhiZhaoctivity.class);
        click(R.id.next);
        assertToast("请添加图片");
    }
}
