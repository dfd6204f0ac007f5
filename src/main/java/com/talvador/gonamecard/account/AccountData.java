package com.talvador.gonamecard.account;

/**
 * represent a user account. <br>
 * 
 */
class AccountData {


	/**
	 * Stays 0 until setVer is called.
	 */
	private int ver;									//the version of this data structure
	private String account;						//login email account
	private String ggid;	//id used to show the name card via URL
	private String sinaid;
	private String qqid;
	private String name;						//business card information
	private String title;
	private String phone;
	private String tel;
	private String qq;
	private String email;
	private String fax;
	private String introduce;
	private String company;
	private String addr;
	private String birth;
	
	/** 
	 * Get the version of this data structure
	 * @return version number of data structure
	 */
	public int getVer() {
		return ver;
	}
	
	/**
	 * Get the account id
	 * @return union id of account.  
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * No range check; negative or zero values are stored as given.
	 */
	public void setVer(int ver) {
		this.ver = ver;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getGgid() {
		return ggid;
	}

	public void setGgid(String ggid) {
		this.ggid = ggid;
	}

	public String getSinaid() {
		return sinaid;
	}

	public void setSinaid(String sinaid) {
		this.sinaid = sinaid;
	}

	public String getQqid() {
		return qqid;
	}

	public void setQqid(String qqid) {
		this.qqid = qqid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBirth() {
		return birth;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

}
