/*
 * Describes a goods size with an id, a display name and an owning merchant id, and defines
 * equality on id plus name.
 */
package com.vallarex.app.framework.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * 商品尺寸 (merchantId>0 为商家自定义)
 */
public class GoodsSizeBean implements Serializable {

	private static final long serialVersionUID = 2999123686710634085L;

	private Integer id;
	private String name;
	private Integer merchantId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	/**
	 * Same id and same name (a size added only on the phone has no id yet).
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof GoodsSizeBean)) {
			return false;
		}
		GoodsSizeBean other = (GoodsSizeBean) o;
		// merchantId is ignored here. Two beans that both have a null id are equal when their
		// names match, because Objects.equals treats two nulls as equal.
		return Objects.equals(id, other.id) && Objects.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal sizes always give the same hash.
		return Objects.hash(id, name);
	}
}
