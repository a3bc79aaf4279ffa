/*
 * Row bean for a remembered Bluetooth printer, persisted by QdBluetoothDeviceDao with each field
 * in its own nullable column.
 */
package com.vallarex.app.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 连接过的蓝牙打印机 (也以 JSON 存在 SharedPreferences user_setting/blue_tooth)
 */
@Entity
public class QdBluetoothDevice {

    /**
     * Null before insert; the DAO sets it from the new row id afterwards.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    /**
     * Neither this bean nor the table the DAO creates makes the address unique, so inserting the
     * same printer twice gives two rows.
     */
    private String address;
    /**
     * Boxed so that an unset type is stored as NULL rather than 0, and is read back as null.
     */
    private Integer printType;
    private Long updateTime;

    public QdBluetoothDevice() {
    }

    public QdBluetoothDevice(Long id, String name, String address, Integer printType, Long updateTime) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.printType = printType;
        this.updateTime = updateTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getPrintType() {
        return this.printType;
    }

    public void setPrintType(Integer printType) {
        this.printType = printType;
    }

    public Long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

}
