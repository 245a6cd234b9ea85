/*
 * Serializable user profile with address, avatar, class, grade, school, teacher, name, gender and
 * a validation sign. equals and hashCode both use all twelve fields, so two instances are equal
 * only when every field matches, and equal instances give equal hash codes. Because each setter
 * changes a field that feeds hashCode, an instance must not be changed while it is a key in a
 * HashMap or an element of a HashSet, or lookups will miss it.
 */
package com.ralretec.banbantong.api.model;

import java.io.Serializable;

/**
 * 用户信息
 */
public final class UserInfo implements Serializable {
	private String addressDetails;
	private String avatar;
	/**
	 * Integer rather than int, so a missing class ID is null; equals and hashCode treat null as a
	 * value of its own, so two nulls match.
	 */
	private Integer classId;
	private String className;
	/** 性别 */
	private int gender;
	private String gradeName;
	/**
	 * Boxed like classId, so it may be null; equals still compares every other field, so two users
	 * with the same id but different names are not equal.
	 */
	private Integer id;
	private String name;
	/**
	 * Primitive, so it defaults to 0 and equals compares it with != directly.
	 */
	private int schoolId;
	private String schoolName;
	private String teacherName;
	private String validationSign;

	/**
	 * The type check uses getClass; since the class is final, only another UserInfo can pass it.
	 * After that, fields are compared in a fixed order and the first mismatch returns false, so
	 * true is reached only when all twelve match.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserInfo other = (UserInfo) obj;
		// Each String or Integer field follows the same pattern: two nulls match, a null against a
		// non-null does not, and otherwise the field's own equals decides.
		if (addressDetails == null) {
			if (other.addressDetails != null) {
				return false;
			}
		} else if (!addressDetails.equals(other.addressDetails)) {
			return false;
		}
		if (avatar == null) {
			if (other.avatar != null) {
				return false;
			}
		} else if (!avatar.equals(other.avatar)) {
			return false;
		}
		if (classId == null) {
			if (other.classId != null) {
				return false;
			}
		} else if (!classId.equals(other.classId)) {
			return false;
		}
		if (className == null) {
			if (other.className != null) {
				return false;
			}
		} else if (!className.equals(other.className)) {
			return false;
		}
		// Primitive fields are compared directly, with no null case.
		if (gender != other.gender) {
			return false;
		}
		if (gradeName == null) {
			if (other.gradeName != null) {
				return false;
			}
		} else if (!gradeName.equals(other.gradeName)) {
			return false;
		}
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!id.equals(other.id)) {
			return false;
		}
		if (name == null) {
			if (other.name != null) {
				return false;
			}
		} else if (!name.equals(other.name)) {
			return false;
		}
		if (schoolId != other.schoolId) {
			return false;
		}
		if (schoolName == null) {
			if (other.schoolName != null) {
				return false;
			}
		} else if (!schoolName.equals(other.schoolName)) {
			return false;
		}
		if (teacherName == null) {
			if (other.teacherName != null) {
				return false;
			}
		} else if (!teacherName.equals(other.teacherName)) {
			return false;
		}
		if (validationSign == null) {
			if (other.validationSign != null) {
				return false;
			}
		} else if (!validationSign.equals(other.validationSign)) {
			return false;
		}
		return true;
	}

	public final String getAddressDetails() {
		return addressDetails;
	}

	public final String getAvatar() {
		return avatar;
	}

	public final Integer getClassId() {
		return classId;
	}

	public final String getClassName() {
		return className;
	}

	public final int getGender() {
		return gender;
	}

	public final String getGradeName() {
		return gradeName;
	}

	public final Integer getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final int getSchoolId() {
		return schoolId;
	}

	public final String getSchoolName() {
		return schoolName;
	}

	public final String getTeacherName() {
		return teacherName;
	}

	public final String getValidationSign() {
		return validationSign;
	}

	/**
	 * Folds the same twelve fields in the same order as equals: the running value is multiplied by
	 * 31 before each field's hash is added, with 0 for a null field, and int overflow simply
	 * wraps. For example, with every field null or 0, the first four steps give 31, 961, 29791 and
	 * 923521, and gender 0 then gives 28629151.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((addressDetails == null) ? 0 : addressDetails.hashCode());
		result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
		result = prime * result + ((classId == null) ? 0 : classId.hashCode());
		result = prime * result
				+ ((className == null) ? 0 : className.hashCode());
		// gender and schoolId are ints, so their values are added as they are rather than through
		// hashCode.
		result = prime * result + gender;
		result = prime * result
				+ ((gradeName == null) ? 0 : gradeName.hashCode());
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + schoolId;
		result = prime * result
				+ ((schoolName == null) ? 0 : schoolName.hashCode());
		result = prime * result
				+ ((teacherName == null) ? 0 : teacherName.hashCode());
		result = prime * result
				+ ((validationSign == null) ? 0 : validationSign.hashCode());
		return result;
	}

	public final void setAddressDetails(String addressDetails) {
		this.addressDetails = addressDetails;
	}

	public final void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public final void setClassId(Integer classId) {
		this.classId = classId;
	}

	public final void setClassName(String className) {
		this.className = className;
	}

	public final void setGender(int gender) {
		this.gender = gender;
	}

	public final void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public final void setId(Integer id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public final void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public final void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public final void setValidationSign(String validationSign) {
		this.validationSign = validationSign;
	}

}
