/*
 * Keeps a table of Bluetooth devices, looked up by address. saveBluetoothDevice either inserts a
 * new row or refreshes the update time of an existing one. getBluetoothDevice reads rows in order
 * of that time, and deleteBluetoothDeviceAll empties the table. All three work through the one DAO
 * fetched in the constructor.
 */
package com.vallarex.app.framework.db.service;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.QdBluetoothDevice;
import com.vallarex.app.framework.db.dao.QdBluetoothDeviceDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service 服务类, 提供基本的数据库的增删改查方法
 * 
 */
public class BluetoothDeviceService {

    /**
     * DAO taken once from DBMaster when the service is built; every method below goes through it.
     */
    private QdBluetoothDeviceDao bluetoothDeviceDao;

    public BluetoothDeviceService() {
        bluetoothDeviceDao = DBMaster.getDBEncryption().getQdBluetoothDeviceDao();
    }

    public void saveBluetoothDevice(String name,String address,int printType){
        QueryBuilder<QdBluetoothDevice> qdBluetoothDeviceQueryBuilder = bluetoothDeviceDao.queryBuilder();
        qdBluetoothDeviceQueryBuilder.where(QdBluetoothDeviceDao.Properties.Address.eq(address));
        // Duplicate addresses are not rejected here; if several rows match, only the first one in
        // the list is touched.
        List<QdBluetoothDevice> dataList = qdBluetoothDeviceQueryBuilder.build().list();
        if(dataList==null||dataList.size()==0){
            QdBluetoothDevice qdBluetoothDevice = new QdBluetoothDevice();
            qdBluetoothDevice.setName(name);
            qdBluetoothDevice.setAddress(address);
            qdBluetoothDevice.setPrintType(printType);
            qdBluetoothDevice.setUpdateTime(new Date().getTime());
            bluetoothDeviceDao.save(qdBluetoothDevice);
        }else{
            // For a known address only the update time changes. The name and printType passed in
            // are not written, so the row keeps the values it was first saved with.
            QdBluetoothDevice qdBluetoothDevice = dataList.get(0);
            qdBluetoothDevice.setUpdateTime(new Date().getTime());
            bluetoothDeviceDao.update(qdBluetoothDevice);
        }
    }

    public void deleteBluetoothDeviceAll(){
        bluetoothDeviceDao.deleteAll();
    }

    public List<QdBluetoothDevice> getBluetoothDevice(){
        QueryBuilder<QdBluetoothDevice> qdBluetoothDeviceQueryBuilder = bluetoothDeviceDao.queryBuilder();
        // Descending update time puts the most recently saved device first: a device saved at time
        // 200 is listed before one saved at 100.
        qdBluetoothDeviceQueryBuilder.orderDesc(QdBluetoothDeviceDao.Properties.UpdateTime);
        List<QdBluetoothDevice> list = qdBluetoothDeviceQueryBuilder.build().list();
        return list;
    }

}
