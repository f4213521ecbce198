/*
 * Lets a driver view, add and delete their service areas. On start it posts the stored "id"
 * preference as "did" to fetch the current list, which ServiceAreaAdapter shows. Four clickable
 * rows choose a place level by level, from CHOOSE_GUO down to CHOOSE_QU. Each level's choices come
 * from GET_POSITION, keyed by the parent level's id, and all levels share one dropdown list,
 * positionInfos, with currentChoose telling onItemClick which id and name to store. mySureAdd
 * posts the chosen ids and then speaks the names through TTSUtil, and deletions arrive as Handler
 * messages from the adapter; both end by calling loadMessage to refresh the list.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.PositonListViewAdapter;
import com.example.driver.driverclient.adapter.ServiceAreaAdapter;
import com.example.driver.driverclient.bean.PositionInfo;
import com.example.driver.driverclient.bean.ServiceArea;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseMyServiceArea;
import com.example.driver.driverclient.response.ResponsePosition;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.TTSUtil;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServicePositionManageActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private Button sureAdd;
    private LinearLayout addGuoLL, addShenLL, addShiLL, addQuLL;
    private TextView guo, sheng, shi, qu;
    private ListView listView, addPositionLV;
    private ServiceAreaAdapter adapter;
    private PositonListViewAdapter positionAdapter;
    private List<ServiceArea> serviceAreaList = new ArrayList<>();
    private List<PositionInfo> positionInfos = new ArrayList<>();
    /**
     * Level whose choices positionInfos currently holds, or -1 before any level list has loaded.
     * It is set only after a successful load, so a failed request keeps the old value and a later
     * click on the same row tries the request again.
     */
    private int currentChoose = -1;
    /**
     * Level codes, sent as the "type" parameter of GET_POSITION; loadPosition picks the parent id
     * that each level needs.
     */
    private final int CHOOSE_GUO = 0, CHOOSE_SHENG = 1, CHOOSE_SHI = 2, CHOOSE_QU = 3;
    //记录适配器位置列表是否显示
    private boolean isAddPositionLVShow = false;
    //记录加入服务区域返回的名字，便于语音播报
    private String guoName, shengName, shiName, quName;
    /**
     * Ids chosen at each level, from the first (s_g_id) to the last (s_a_id); null means nothing
     * is chosen there. Opening a level's row clears the deeper ids, so a child chosen under an old
     * parent does not survive a change of parent.
     */
    private String s_g_id, s_p_id, s_c_id, s_a_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_position_manage;
    }

    @Override
    protected void initView() {
        setTitleTV("服务地区管理");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;

        sureAdd = (Button) findViewById(R.id.sure_add);
        addGuoLL = (LinearLayout) findViewById(R.id.add_guo_ll);
        addShenLL = (LinearLayout) findViewById(R.id.add_sheng_ll);
        addShiLL = (LinearLayout) findViewById(R.id.add_shi_ll);
        addQuLL = (LinearLayout) findViewById(R.id.add_qu_ll);

        guo = (TextView) findViewById(R.id.guo);
        sheng = (TextView) findViewById(R.id.sheng);
        shi = (TextView) findViewById(R.id.shi);
        qu = (TextView) findViewById(R.id.qu);

        listView = (ListView) findViewById(R.id.listview);
        addPositionLV = (ListView) findViewById(R.id.add_position_lv);

        // The adapter receives the handler and uses it to ask for deletions (see handleMessage
        // below).
        adapter = new ServiceAreaAdapter(context, serviceAreaList, handler);
        listView.setAdapter(adapter);

        positionAdapter = new PositonListViewAdapter(context, positionInfos);
        addPositionLV.setAdapter(positionAdapter);

        addGuoLL.setOnClickListener(this);
        addShenLL.setOnClickListener(this);
        addShiLL.setOnClickListener(this);
        addQuLL.setOnClickListener(this);
        sureAdd.setOnClickListener(this);
        addPositionLV.setOnItemClickListener(this);

        // Fetches the driver's existing service areas as soon as the views and adapters are ready.
        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_add:
                mySureAdd();
                break;
            case R.id.add_guo_ll:
                addGuo();
                break;
            case R.id.add_sheng_ll:
                addSheng();
                break;
            case R.id.add_shi_ll:
                addShi();
                break;
            case R.id.add_qu_ll:
                addQu();
                break;

            default:
                break;
        }
    }

    /**
     * The first level has no parent, so it never refuses. It clears every deeper id and label even
     * when the click only toggles the list. If another level's list is loaded, it fetches this
     * level; otherwise the click just shows or hides the list already loaded.
     */
    private void addGuo() {
        s_p_id = null;
        s_c_id = null;
        s_a_id = null;
        sheng.setText("请选择省");
        shi.setText("请选择市");
        qu.setText("请选择区");
        if (currentChoose != CHOOSE_GUO) {
            loadPosition(CHOOSE_GUO);
        } else {
            if (isAddPositionLVShow) {
                addPositionLV.setVisibility(View.GONE);
                isAddPositionLVShow = false;
            } else {
                addPositionLV.setVisibility(View.VISIBLE);
                isAddPositionLVShow = true;
            }
        }
    }

    /**
     * Needs s_g_id, clears the two deeper levels, then loads or toggles like addGuo. Example:
     * after an entry is picked at the first level, currentChoose is CHOOSE_GUO, so the first click
     * here fetches with s_g_id and a second click only hides the list.
     */
    private void addSheng() {
        if (s_g_id == null || s_g_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加国境");
            return;
        }
        s_c_id = null;
        s_a_id = null;
        shi.setText("请选择市");
        qu.setText("请选择区");
        if (currentChoose != CHOOSE_SHENG) {
            loadPosition(CHOOSE_SHENG);
        } else {
            if (isAddPositionLVShow) {
                addPositionLV.setVisibility(View.GONE);
                isAddPositionLVShow = false;
            } else {
                addPositionLV.setVisibility(View.VISIBLE);
                isAddPositionLVShow = true;
            }
        }
    }

    /**
     * Needs both ancestor ids and clears only s_a_id before loading or toggling.
     */
    private void addShi() {
        if (s_g_id == null || s_g_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加国境");
            return;
        }
        if (s_p_id == null || s_p_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加省");
            return;
        }
        s_a_id = null;
        qu.setText("请选择区");
        if (currentChoose != CHOOSE_SHI) {
            loadPosition(CHOOSE_SHI);
        } else {
            if (isAddPositionLVShow) {
                addPositionLV.setVisibility(View.GONE);
                isAddPositionLVShow = false;
            } else {
                addPositionLV.setVisibility(View.VISIBLE);
                isAddPositionLVShow = true;
            }
        }
    }

    /**
     * Last level: needs all three ancestor ids and has nothing deeper to clear.
     */
    private void addQu() {
        if (s_g_id == null || s_g_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加国境");
            return;
        }
        if (s_p_id == null || s_p_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加省");
            return;
        }
        if (s_c_id == null || s_c_id.isEmpty()) {
            ToastUtils.shortToast(context, "请先添加市");
            return;
        }
        if (currentChoose != CHOOSE_QU) {
            loadPosition(CHOOSE_QU);
        } else {
            if (isAddPositionLVShow) {
                addPositionLV.setVisibility(View.GONE);
                isAddPositionLVShow = false;
            } else {
                addPositionLV.setVisibility(View.VISIBLE);
                isAddPositionLVShow = true;
            }
        }
    }

    /**
     * 加入
     */
    private void mySureAdd() {
        // At least the first two levels must be chosen; the deeper two are optional. Only s_p_id
        // goes into the request, not s_g_id.
        if (s_g_id != null && !s_g_id.isEmpty()) {
            if (s_p_id != null && !s_p_id.isEmpty()) {

            } else {
                ToastUtils.shortToast(context, "请选择省");
                return;
            }
        } else {
            ToastUtils.shortToast(context, "请选择国境");
            return;
        }
        Map<String, String> params = new HashMap<>();

        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("s_p_id", s_p_id);

        // Deeper ids are sent only when chosen, so an added area can stop at the second or third
        // level.
        if (s_c_id != null && !s_c_id.isEmpty()) {
            params.put("s_c_id", s_c_id);
        }
        if (s_a_id != null && !s_a_id.isEmpty()) {
            params.put("s_a_id", s_a_id);
        }

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ADD_SERVICE_AREA, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBase.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                // Reloads the list so the new area shows up.
                loadMessage();
                ToastUtils.shortToast(context, "添加成功");

                // The spoken text applies the same presence checks as the request. Example: with
                // the second and third levels chosen but no fourth, it is the prefix, shengName,
                // shiName, then the suffix. Ids and names are read when the response arrives, not
                // when the request was sent.
                StringBuilder positionMsg = new StringBuilder("您将收到有关");
                //语音播报加入的区域
                positionMsg.append(shengName);
                if (s_c_id != null && !s_c_id.isEmpty()) {
                    positionMsg.append(shiName);
                }
                if (s_a_id != null && !s_a_id.isEmpty()) {
                    positionMsg.append(quName);
                }
                positionMsg.append("的所有打车信息");
                TTSUtil.getINSTANCE().play(positionMsg.toString());
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    /**
     * 加载所有服务区域信息
     */
    private void loadMessage() {
        // Sends only the driver id; the response replaces the whole list through setValue.
        Map<String, String> params = new HashMap<>();

        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_SERVICE_AREA_LIST, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseMyServiceArea.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    /**
     * 根据选择情况加载地区列表
     */
    private void loadPosition(final int type) {
        Map<String, String> params = new HashMap<>();

        // The level code goes as "type". Every level but the first also sends its parent's id,
        // which the calling addX method has already checked.
        params.put("type", String.valueOf(type));
        switch (type) {
            case CHOOSE_GUO:
                break;
            case CHOOSE_SHENG:
                params.put("id", s_g_id);
                break;
            case CHOOSE_SHI:
                params.put("id", s_p_id);
                break;
            case CHOOSE_QU:
                params.put("id", s_c_id);
                break;

            default:
                break;
        }

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_POSITION, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponsePosition.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                // currentChoose changes in the same callback that replaces positionInfos, so the
                // recorded level and the loaded list always match when onItemClick runs.
                currentChoose = type;
                setPositionValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    /**
     * Replaces the field with the response's list and passes that list to the adapter.
     */
    private void setValue(ResponseBase base) {
        ResponseMyServiceArea response = (ResponseMyServiceArea) base;
        serviceAreaList = response.getAll();
        adapter.update(serviceAreaList);
    }

    /**
     * 设置下拉列表的值
     *
     * @param base 参数
     */
    private void setPositionValue(ResponseBase base) {
        ResponsePosition response = (ResponsePosition) base;
        // Each successful level load opens the dropdown, whatever its earlier toggle state.
        positionInfos = response.getCitys();
        positionAdapter.update(positionInfos);
        addPositionLV.setVisibility(View.VISIBLE);
        isAddPositionLVShow = true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list loaded for currentChoose, so the id and name go into that
        // level's fields. Picking an entry does not clear deeper ids; the addX click handlers do
        // that.
        switch (currentChoose) {
            case CHOOSE_GUO:
                s_g_id = positionInfos.get(position).getId();
                guoName = positionInfos.get(position).getName();
                guo.setText(guoName);
                break;
            case CHOOSE_SHENG:
                s_p_id = positionInfos.get(position).getId();
                shengName = positionInfos.get(position).getName();
                sheng.setText(shengName);
                break;
            case CHOOSE_SHI:
                s_c_id = positionInfos.get(position).getId();
                shiName = positionInfos.get(position).getName();
                shi.setText(shiName);
                break;
            case CHOOSE_QU:
                s_a_id = positionInfos.get(position).getId();
                quName = positionInfos.get(position).getName();
                qu.setText(quName);
                break;

            default:
                return;
        }
        addPositionLV.setVisibility(View.GONE);
        isAddPositionLVShow = false;
    }

    /**
     * 处理删除服务区域Handler
     */
    private Handler handler = new Handler() {
        // msg.obj must be the ServiceArea to remove, and its s_id is sent to the server. As a
        // field initializer, the handler is created with the activity object, so it already exists
        // when initView passes it to the adapter.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ServiceArea serviceArea = (ServiceArea) msg.obj;
            deleteServiceArea(serviceArea.getS_id());
        }
    };

    /**
     * 删除服务区域信息
     *
     * @param id 区域id
     */
    private void deleteServiceArea(String id) {
        // Sends the driver id and the area id. On success it reloads the list instead of removing
        // the row locally.
        Map<String, String> params = new HashMap<>();

        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("sid", id);

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DELETE_SERVICE_AREA, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBase.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, "删除成功");
                loadMessage();
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }
}
