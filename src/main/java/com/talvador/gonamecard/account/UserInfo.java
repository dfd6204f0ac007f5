package com.talvador.gonamecard.account;

/**
 * this class represent uer's information.
 */
public class UserInfo  {
	/**
	 * Created once and never replaced, so the getters never hit a null data object. The fields
	 * inside it stay null until set.
	 */
	private AccountData data = new AccountData();
	/**
	 * Kept outside AccountData. It stays null until setSnsLink is called.
	 */
	private String[][] snsLink;	
	
	
	/** 
	 * Get the account id 
	 * @return account id 
	 */
	public String getAccount() {
		return data.getAccount();
	}
	
	/** 
	 * Get the address
	 * @return address string
	 */
	public String getAddr() {
		return data.getAddr();
	}
	
	/** 
	 * Get the birth
	 * @return birth string 
	 */
	public String getBirth() {
		return data.getBirth();
	}

	/** 
	 * Get the company
	 * @return company string 
	 */
	public String getCompany() {
		return data.getCompany();
	}
	
	/**
	 * Get the email
	 * @return email string
	 */
	public String getEmail() {
		return data.getEmail();
	}

	/** 
	 * Get the fax
	 * @return fax string
	 */
	public String getFax() {
		return data.getFax();
	}
	
	/** 
	 * Get the ggid
	 * @return ggid string
	 */
	public String getGgid() {
		return data.getGgid();
	}
	
	/** 
	 * Get the introduce
	 * @return introduce string
	 */
	public String getIntroduce() {
		return data.getIntroduce();
	}

	/** 
	 * Get the name
	 * @return name string
	 */
	public String getName() {
		return data.getName();
	}
	
	/** 
	 * Get the phone
	 * @return phone string
	 */
	public String getPhone() {
		return data.getPhone();
	}
	
	/** 
	 * Get the qq
	 * @return qq string
	 */
	public String getQq() {
		return data.getQq();
	}
	
	/** 
	 * Get the qqid
	 * @return qqid string
	 */
	public String getQqid() {
		return data.getQqid();
	}
	
	/** 
	 * Get the sinaid
	 * @return sinaid string
	 */
	public String getSinaid() {
		return data.getSinaid();
	}
	
	/** 
	 * Get the snsLink
	 * @return snsLink string array
	 */
	public String[][] getSnsLink() {
		// Returns the stored array itself, so callers share it with this object.
		return snsLink;
	}
	
	/** 
	 * Get the tel
	 * @return telephone string
	 */
	public String getTel() {
		return data.getTel();
	}
	
	/** 
	 * Get the title
	 * @return title string
	 */
	public String getTitle() {
		return data.getTitle();
	}
	
	/** 
	 * Get the version of this data structure
	 * @return the version number
	 */
	public int getVer() {
		// Returns 0 if setVer was never called, since an int field defaults to 0.
		return data.getVer();
	}
	
	/** set account id */
	public void setAccount(String account ) {
		data.setAccount(account);
	}

	/** set address string */
	public void setAddr(String addr) {
		data.setAddr(addr);
	}

	/** set birth string*/
	public void setBirth(String birth) {
		data.setBirth(birth);
	}	
	
	/** set company string*/
	public void setCompany(String company) {
		data.setCompany(company);
	}
	
	/** set email string */
	public void setEmail(String email) {
		data.setEmail(email);
	}
		
	/** set fax string */
	public void setFax(String fax) {
		data.setFax(fax);
	}
	
	/** set ggid*/
	public void setGgid(String ggid) {
		data.setGgid(ggid);
	}
	
	/** set introduce string*/
	public void setIntroduce(String introduce) {
		data.setIntroduce(introduce);
	}
	
	/** set name string*/
	public void setName(String name) {
		data.setName(name);
	}	
	
	/** set phone string */
	public void setPhone(String phone) {
		data.setPhone(phone);
	}
	
	/** set qq string*/
	public void setQq(String qq) {
		data.setQq(qq);
	}
		
	/** set qqid */
	public void setQqid(String qqid) {
		data.setQqid(qqid);
	}
	
	/** set sinaid string*/
	public void setSinaid(String sinaid) {
		data.setSinaid(sinaid);
	}
	
	/** set social network link*/
	public void setSnsLink(String[][] snsLink) {
		// Stores the caller's array reference, so later changes to that array show up here.
		this.snsLink = snsLink;
	}
	
	/** set tel string*/
	public void setTel(String tel) {
		data.setTel(tel);
	}
	
	/** set title string*/
	public void setTitle(String title) {
		data.setTitle(title);
	}
	
	/** set version number*/
	public void setVer(int ver) {
		data.setVer(ver);
	}
	
	   
}
