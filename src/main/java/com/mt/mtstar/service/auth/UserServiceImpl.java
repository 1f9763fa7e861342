/*
 * Serves users through the generic JPA operations of AbstractService, all bound to the User
 * entity.
 */
package com.mt.mtstar.service.auth;

import com.mt.mtstar.domain.entity.User;
import com.mt.mtstar.service.AbstractService;

import org.springframework.transaction.annotation.Transactional;

/**
 * JPA implementation of UserService.
 */
@org.springframework.stereotype.Service("userService")
@Transactional
public class UserServiceImpl extends AbstractService<User> implements UserService {

	/**
	 * Spring builds the bean through this no-argument constructor.
	 */
	public UserServiceImpl() {
		super(User.class);
	}
}
