/*
 * Lets the user pick a label printer found by network discovery and returns its details to the
 * calling activity. onCreate wires a custom action bar and a list backed by dataList, then starts
 * discovery through fetchPrinterlist, which the Refresh text also calls. ServiceCallback adds each
 * new printer to deviceList at once and posts a matching text row into dataList through the
 * handler. The row click reads deviceList at the clicked position, so it relies on both lists
 * sharing one index per printer. onDestroy stops discovery.
 */
package com.obdetro.cormeton.dapmer.demo;

import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.epson.lwprint.sdk.LWPrintDiscoverPrinter;
import com.epson.lwprint.sdk.LWPrintDiscoverPrinterCallback;
import com.obdetro.cormeton.damper.R;
import com.obdetro.cormeton.dapmer.BaseActivity;
import com.obdetro.cormeton.dapmer.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class SearchActivity extends BaseActivity {


    /**
     * Request code for the Bluetooth enable prompt started in fetchPrinterlist.
     */
    private static final int REQUEST_ENABLE_BT = 0;
    Utility util;
    ImageView ActionMenu;
    ArrayAdapter<String> adapter;
    ListView listView;
    /**
     * DNS-SD service type; the discoverer is given a list holding only this entry.
     */
    private String type = "_pdl-datastream._tcp.local.";
    /**
     * A Handler made with no Looper argument binds to the looper of the thread that builds the
     * activity; the notify methods post list changes through it.
     */
    Handler handler = new Handler();
    /**
     * Display rows for the adapter, one per printer; each row's lines are joined by SEP.
     */
    List<String> dataList = new ArrayList<String>();
    /**
     * Printer records in the order they were found; the row click indexes this list by the clicked
     * position.
     */
    List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

    /**
     * Joins the lines of one row's text so a simple_list_item_1 cell shows them on separate lines.
     */
    private static final String SEP = System.getProperty("line.separator");
    LWPrintDiscoverPrinter lpPrintDiscoverPrinter;
    ServiceCallback listener;
    SearchView sch;
    TextView txt_refresh;
    TextView txt_title;

    public SearchActivity() {
        super(R.string.demo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Action must run before txt_refresh and ActionMenu are used below, because it is what
        // assigns them from the action bar's custom view.
        Action();

        listView = findViewById(R.id.search_list_view);
        // The adapter wraps dataList itself, so the notify methods change the list directly and
        // then call notifyDataSetChanged.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);

        listView.setAdapter(adapter);
        txt_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                fetchPrinterlist();

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                final String item = (String) parent.getItemAtPosition(position);

                // The launching intent itself is reused as the result, so any extras it arrived
                // with go back along with the printer fields.
                Intent sendData = getIntent();
                String host = "";
                String name = "";
                String usb = "";
                String prod = "";
                String port = "";
                String serialno = "";
                String dclass = "";
                String dstatus = "";
                String ttype = "";
                String dname = "";
                // Each null field is sent as an empty string, so the caller always receives every
                // key.
                if (deviceList.get(position).getName() != null) {
                    name = deviceList.get(position).getName();
                }
                if (deviceList.get(position).getProduct() != null) {
                    prod = deviceList.get(position).getProduct();
                }
                if (deviceList.get(position).getUsbmdl() != null) {
                    usb = deviceList.get(position).getUsbmdl();
                }
                if (deviceList.get(position).getHost() != null) {
                    host = deviceList.get(position).getHost();
                }
                if (deviceList.get(position).getPort() != null) {
                    port = deviceList.get(position).getPort();
                }

                if (deviceList.get(position).getType() != null) {
                    ttype = deviceList.get(position).getType();
                }

                if (deviceList.get(position).getDomain() != null) {
                    dname = deviceList.get(position).getDomain();
                }

                if (deviceList.get(position).getMacaddress() != null) {
                    serialno = deviceList.get(position).getMacaddress();
                }
                if (deviceList.get(position).getDeviceClass() != null) {
                    dclass = deviceList.get(position).getDeviceClass();
                }
                if (deviceList.get(position).getDeviceStatus() != null) {
                    dstatus = deviceList.get(position).getDeviceStatus();
                }

                sendData.putExtra("name", name);
                sendData.putExtra("product", prod);
                sendData.putExtra("usbmdl", usb);
                sendData.putExtra("host", host);
                sendData.putExtra("port", port);
                sendData.putExtra("type", ttype);
                sendData.putExtra("domain", dname);
                // The serial number extra carries the macaddress field, which onFindPrinter filled
                // from the printer's "Serial Number" entry.
                sendData.putExtra("Serial Number", serialno);
                sendData.putExtra("Device Class", dclass);
                sendData.putExtra("Device Status", dstatus);
                setResult(RESULT_OK, sendData);

                finish();

            }
        });

        fetchPrinterlist();


        ActionMenu.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view's tag, not its drawable, decides the action; Action sets the tag to
                // R.drawable.back, so a tap finishes unless the tag is changed to R.drawable.menu,
                // which calls the inherited toggle().
                int drawable = getImageResource((ImageView) v);
                switch (drawable) {
                    case R.drawable.back:
                        finish();
                        break;
                    case R.drawable.menu:
                        toggle();
                        break;
                }
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Each call stops the previous discoverer, then builds a new discoverer and callback and
     * replaces the fields; the Bluetooth check never stops discovery from starting.
     */
    public void fetchPrinterlist() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                // Device does not support Bluetooth
                Toast.makeText(getApplicationContext(),
                        "Bluetooth is not available.", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                }
            }
        } catch (Exception e) {

        }
        List<String> data_type = new ArrayList<String>();
        // The lists are not cleared here, so entries found before a refresh stay, and a printer
        // reported again with the same name, host and serial is dropped by the check in
        // onFindPrinter.
        data_type.add(this.type);
        if (lpPrintDiscoverPrinter != null) {
            lpPrintDiscoverPrinter.stopDiscover();
        }
        lpPrintDiscoverPrinter = new LWPrintDiscoverPrinter(data_type);
        listener = new ServiceCallback();
        lpPrintDiscoverPrinter.setCallback(listener);
        // Callbacks from this new discoverer go to the new listener.
        lpPrintDiscoverPrinter.startDiscover(SearchActivity.this);

    }

    private void Action() {
        ActionBar ac = getActionBar();

        ac.setCustomView(R.layout.actionbarhome);

        // Passing only DISPLAY_SHOW_CUSTOM replaces all display options, so the custom layout
        // shows in place of the default title and home views.
        ac.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        ActionMenu = ac.getCustomView().findViewById(
                R.id.side_Menu);
        txt_refresh = ac.getCustomView().findViewById(
                R.id.txt_save);
        txt_refresh.setText("Refresh");

        txt_title = ac.getCustomView().findViewById(
                R.id.actiontitle);
        txt_title.setText("Discover Printer ");
        txt_title.setVisibility(View.VISIBLE);

        ActionMenu.setImageDrawable(getResources().getDrawable(
                R.drawable.back));
        // The tag holds the drawable id because an ImageView cannot report which resource it
        // shows; getImageResource reads it back.
        ActionMenu.setTag(R.drawable.back);

    }

    private int getImageResource(ImageView iv) {
        // Expects the Integer tag set in Action; unboxing a missing tag throws.
        return (Integer) iv.getTag();
    }

    private void notifyAdd(final String name) {
        // Posting with a 1 ms delay moves the change onto the handler's thread instead of running
        // it inside the discovery callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.add(name);
                adapter.notifyDataSetChanged();
            }
        }, 1);
    }

    private void notifyUpdate(final int index, final String name) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dataList.set(index, name);
                adapter.notifyDataSetChanged();
            }
        }, 1);
    }

    private void notifyRemove(final int index) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The index was captured when the callback ran; deviceList has already dropped
                // that entry, while dataList drops it only when this runnable runs.
                dataList.remove(index);
                adapter.notifyDataSetChanged();
            }
        }, 1);
    }

    /**
     * Receives found and removed printers as string maps keyed by names such as "name", "host" and
     * "Serial Number".
     */
    class ServiceCallback implements LWPrintDiscoverPrinterCallback {

        @Override
        public void onFindPrinter(LWPrintDiscoverPrinter discoverPrinter, Map<String, String> printer) {
            // A printer counts as already listed when its name and host match and its serial
            // matches, with TextUtils.equals treating two nulls as equal; such a report is
            // ignored.
            for (DeviceInfo info : deviceList) {
                if (info.getName().equals(printer.get("name")) && info.getHost().equals(printer.get("host")) && TextUtils.equals(info.getMacaddress(), printer.get("Serial Number"))) {

                    return;
                }
            }
            String type = printer.get("type");
            String deviceStatus = printer.get("Device Status");

            DeviceInfo deviceinfo = new DeviceInfo();
            deviceinfo.setName(printer.get("name"));
            deviceinfo.setProduct(printer.get("product"));
            deviceinfo.setUsbmdl(printer.get("usbmdl"));
            deviceinfo.setHost(printer.get("host"));
            deviceinfo.setPort(printer.get("port"));
            deviceinfo.setType(type);
            deviceinfo.setDomain(printer.get("domain"));
            deviceinfo.setMacaddress(printer.get("Serial Number"));
            deviceinfo.setDeviceClass(printer.get("Device Class"));
            deviceinfo.setDeviceStatus(deviceStatus);
            deviceList.add(deviceinfo);

            // With no serial the row shows name, host and type; with a serial but no status it
            // shows name, serial and device class; otherwise it shows name, serial and a status
            // label.
            if (TextUtils.isEmpty(deviceinfo.getMacaddress())) {

                notifyAdd(printer.get("name") + SEP + printer.get("host") + SEP + printer.get("type"));
            } else {
                // Wi-Fi Direct

                if (TextUtils.isEmpty(deviceStatus)) {
                    notifyAdd(printer.get("name") + SEP + printer.get("Serial Number") + SEP + printer.get("Device Class"));
                } else {
                    // -1 matches no WifiP2pDevice constant, so a status such as "abc" ends as
                    // "Unknown", while "3" parses to AVAILABLE and shows "Available".
                    int deviceStatusInt = -1;
                    try {
                        deviceStatusInt = Integer.parseInt(deviceStatus);
                    } catch (NumberFormatException e) {
                    }

                    notifyAdd(printer.get("name") + SEP + printer.get("Serial Number") + SEP + getDeviceStatusForWifiDirect(deviceStatusInt));
                }
            }


        }

        @Override
        public void onRemovePrinter(
                LWPrintDiscoverPrinter discoverPrinter,
                Map<String, String> printer) {

            String name = printer.get("name");
            int index = -1;
            // Only the first entry with that name is removed; host and serial are not compared
            // here.
            for (int i = 0; i < deviceList.size(); i++) {
                if (name.equals(deviceList.get(i).getName())) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                // The same index is used for both lists; the dataList removal is posted, while the
                // deviceList removal happens at once.
                notifyRemove(index);
                deviceList.remove(index);
            }
        }

        private String getDeviceStatusForWifiDirect(int deviceStatus) {
            String statusName = "";
            // Maps the WifiP2pDevice status codes 0 to 4 to labels, for example 0 to "Connected";
            // any other value, including the -1 parse fallback, gives "Unknown".
            switch (deviceStatus) {
                case WifiP2pDevice.CONNECTED:
                    statusName = "Connected";
                    break;
                case WifiP2pDevice.FAILED:
                    statusName = "Failed";
                    break;
                case WifiP2pDevice.INVITED:
                    statusName = "Invited";
                    break;
                case WifiP2pDevice.AVAILABLE:
                    statusName = "Available";
                    break;
                case WifiP2pDevice.UNAVAILABLE:
                    statusName = "Unavailable";
                    break;
                default:
                    statusName = "Unknown";
                    break;
            }
            return statusName;
        }

    }

    @Override
    public void onDestroy() {
        // Ends the discovery started in fetchPrinterlist and drops the reference before the
        // activity is torn down.
        if (lpPrintDiscoverPrinter != null) {
            lpPrintDiscoverPrinter.stopDiscover();
            lpPrintDiscoverPrinter = null;
        }
        super.onDestroy();
    }

}
