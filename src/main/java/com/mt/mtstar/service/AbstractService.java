package com.mt.mtstar.service;

import com.mt.mtstar.domain.business.FilterFieldInfoDto;
import com.mt.mtstar.domain.business.OrderByDto;
import com.mt.mtstar.domain.filter.DataFilter;

import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.From;
import javax.persistence.criteria.Order;
import javax.persistence.criteria.ParameterExpression;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.PluralJoin;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;
import javax.persistence.metamodel.Attribute;
import javax.persistence.metamodel.EntityType;
import javax.persistence.metamodel.SingularAttribute;

import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.ClassUtils;
import org.springframework.util.NumberUtils;
import org.springframework.util.ReflectionUtils;

/**
 * Generic JPA base of the services of one entity class. Filter fields are resolved with the
 * Criteria API, dotted paths through joins. Reads run read-only and return detached entities,
 * so changes callers make to them are never flushed.
 */
@Transactional
public abstract class AbstractService<T> implements Service<T, String> {

	@PersistenceContext
	protected EntityManager em;

	protected final Class<T> entityClass;

	protected AbstractService(Class<T> entityClass) {
		this.entityClass = entityClass;
	}

	@Override
	@Transactional(readOnly = true)
	public T find(String id) {
		if (id == null) {
			return null;
		}
		return em.find(entityClass, id);
	}

	@Override
	@Transactional(readOnly = true)
	public List<T> list(DataFilter filter, List<OrderByDto> orderBys) {
		return list(filter, orderBys, null);
	}

	@Override
	@Transactional(readOnly = true)
	public boolean exist(DataFilter filter) {
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<Long> query = cb.createQuery(Long.class);
		QueryBuilder<T> builder = new QueryBuilder<T>(cb, query.from(entityClass));
		List<Predicate> predicates = builder.filter(filter);
		query.select(cb.countDistinct(builder.root())).where(predicates.toArray(new Predicate[0]));
		TypedQuery<Long> typedQuery = em.createQuery(query);
		builder.bind(typedQuery);
		return typedQuery.getSingleResult() > 0;
	}

	/**
	 * Assigns a UUID to the id when it is null, then persists.
	 */
	@Override
	public void create(T entity) {
		assignId(entity);
		em.persist(entity);
	}

	@Override
	public void update(T entity) {
		em.merge(entity);
	}

	/**
	 * Lists like list(filter, orderBys); the hook may add predicates of its own.
	 */
	protected List<T> list(DataFilter filter, List<OrderByDto> orderBys, ListHook<T> hook) {
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<T> query = cb.createQuery(entityClass);
		QueryBuilder<T> builder = new QueryBuilder<T>(cb, query.from(entityClass));
		List<Predicate> predicates = builder.filter(filter);
		if (hook != null) {
			hook.addPredicates(builder, query, predicates);
		}
		query.select(builder.root()).where(predicates.toArray(new Predicate[0]));
		if (orderBys != null && !orderBys.isEmpty()) {
			List<Order> orders = new ArrayList<Order>();
			for (OrderByDto orderBy : orderBys) {
				Path<?> path = builder.path(orderBy.getField());
				orders.add(orderBy.isDescending() ? cb.desc(path) : cb.asc(path));
			}
			query.orderBy(orders);
		}
		// A collection join repeats the root row once per element.
		if (builder.hasCollectionJoin()) {
			query.distinct(true);
		}
		TypedQuery<T> typedQuery = em.createQuery(query);
		builder.bind(typedQuery);
		return typedQuery.getResultList();
	}

	/**
	 * Sets a UUID on the id attribute of an entity of any class when it is null.
	 */
	protected void assignId(Object entity) {
		EntityType<?> type = em.getMetamodel().entity(entity.getClass());
		SingularAttribute<?, ?> idAttribute = type.getId(type.getIdType().getJavaType());
		if (readAttribute(entity, idAttribute) == null) {
			Member member = idAttribute.getJavaMember();
			if (member instanceof Field) {
				Field field = (Field) member;
				ReflectionUtils.makeAccessible(field);
				ReflectionUtils.setField(field, entity, UUID.randomUUID().toString());
			} else {
				throw new IllegalStateException("Id of " + type.getName() + " is not a field.");
			}
		}
	}

	/**
	 * Saves only the named attributes of the entity's row with one JPQL update; nothing else of
	 * the (detached) entity is merged. Returns the updated row count.
	 */
	protected int updateAttributes(T entity, String... attributes) {
		EntityType<T> type = em.getMetamodel().entity(entityClass);
		String idName = type.getId(type.getIdType().getJavaType()).getName();
		List<String> attributeList = new ArrayList<String>();
		Collections.addAll(attributeList, attributes);
		return updateAttributes(entity, Collections.singletonList(idName), attributeList);
	}

	/**
	 * Saves the named attributes of the entity on every row whose key attributes equal the
	 * entity's (a null key matches null). Returns the updated row count.
	 */
	protected int updateAttributes(T entity, List<String> keys, List<String> attributes) {
		EntityType<T> type = em.getMetamodel().entity(entityClass);
		Map<String, Object> values = new HashMap<String, Object>();
		StringBuilder jpql = new StringBuilder("update ").append(type.getName()).append(" e set ");
		for (int i = 0; i < attributes.size(); i++) {
			Attribute<? super T, ?> attribute = type.getAttribute(attributes.get(i));
			if (i > 0) {
				jpql.append(", ");
			}
			jpql.append("e.").append(attribute.getName()).append(" = :v").append(i);
			values.put("v" + i, readAttribute(entity, attribute));
		}
		jpql.append(" where ");
		for (int i = 0; i < keys.size(); i++) {
			Attribute<? super T, ?> attribute = type.getAttribute(keys.get(i));
			Object value = readAttribute(entity, attribute);
			if (i > 0) {
				jpql.append(" and ");
			}
			jpql.append("e.").append(attribute.getName());
			if (value == null) {
				jpql.append(" is null");
			} else {
				jpql.append(" = :k").append(i);
				values.put("k" + i, value);
			}
		}
		Query query = em.createQuery(jpql.toString());
		for (Map.Entry<String, Object> value : values.entrySet()) {
			query.setParameter(value.getKey(), value.getValue());
		}
		return query.executeUpdate();
	}

	private static Object readAttribute(Object entity, Attribute<?, ?> attribute) {
		Member member = attribute.getJavaMember();
		if (member instanceof Field) {
			Field field = (Field) member;
			ReflectionUtils.makeAccessible(field);
			return ReflectionUtils.getField(field, entity);
		}
		Method method = (Method) member;
		ReflectionUtils.makeAccessible(method);
		return ReflectionUtils.invokeMethod(method, entity);
	}

	/**
	 * Adds predicates beyond the filter fields.
	 */
	protected interface ListHook<T> {
		void addPredicates(QueryBuilder<T> builder, CriteriaQuery<T> query, List<Predicate> predicates);
	}

	/**
	 * Criteria of one query: the root, one join per dotted path prefix and the parameter values.
	 */
	protected static class QueryBuilder<T> {
		private final CriteriaBuilder cb;
		private final Root<T> root;
		private final Map<String, From<?, ?>> joins = new HashMap<String, From<?, ?>>();
		private final Map<ParameterExpression<?>, Object> parameters = new LinkedHashMap<ParameterExpression<?>, Object>();

		QueryBuilder(CriteriaBuilder cb, Root<T> root) {
			this.cb = cb;
			this.root = root;
		}

		public CriteriaBuilder cb() {
			return cb;
		}

		public Root<T> root() {
			return root;
		}

		/**
		 * Resolves "a.b.c": a and b are joined (once per prefix), c is read from the last join.
		 */
		public Path<?> path(String field) {
			String[] names = field.split("\\.");
			From<?, ?> from = root;
			StringBuilder prefix = new StringBuilder();
			for (int i = 0; i < names.length - 1; i++) {
				if (i > 0) {
					prefix.append('.');
				}
				prefix.append(names[i]);
				From<?, ?> join = joins.get(prefix.toString());
				if (join == null) {
					join = from.join(names[i]);
					joins.put(prefix.toString(), join);
				}
				from = join;
			}
			return from.get(names[names.length - 1]);
		}

		/**
		 * A parameter typed like the given class, bound to the value (numbers converted to it).
		 */
		@SuppressWarnings("unchecked")
		public <V> ParameterExpression<V> parameter(Class<V> type, Object value) {
			Class<V> boxed = (Class<V>) ClassUtils.resolvePrimitiveIfNecessary(type);
			ParameterExpression<V> parameter = cb.parameter(boxed);
			parameters.put(parameter, convert(value, boxed));
			return parameter;
		}

		@SuppressWarnings("unchecked")
		private static Object convert(Object value, Class<?> type) {
			if (value instanceof Number && Number.class.isAssignableFrom(type) && !type.isInstance(value)) {
				return NumberUtils.convertNumberToTargetClass((Number) value, (Class<Number>) type);
			}
			if (value != null && String.class.equals(type) && !(value instanceof String)) {
				return String.valueOf(value);
			}
			return value;
		}

		/**
		 * Equality (a null value: IS NULL) or IN (an empty list: no row) per filter field.
		 */
		@SuppressWarnings("unchecked")
		public List<Predicate> filter(DataFilter filter) {
			List<Predicate> predicates = new ArrayList<Predicate>();
			if (filter == null || filter.getFilterFieldList() == null) {
				return predicates;
			}
			for (FilterFieldInfoDto field : filter.getFilterFieldList()) {
				Path<Object> path = (Path<Object>) path(field.getField());
				Class<Object> type = (Class<Object>) path.getJavaType();
				if (field.getOperator() == FilterFieldInfoDto.OPERATOR_WITHIN) {
					CriteriaBuilder.In<Object> in = cb.in(path);
					boolean empty = true;
					if (field.getWithinList() != null) {
						for (Object value : field.getWithinList()) {
							if (value != null) {
								in.value(parameter(type, value));
								empty = false;
							}
						}
					}
					predicates.add(empty ? cb.disjunction() : in);
				} else if (field.getValue() == null) {
					predicates.add(cb.isNull(path));
				} else {
					predicates.add(cb.equal(path, parameter(type, field.getValue())));
				}
			}
			return predicates;
		}

		boolean hasCollectionJoin() {
			for (From<?, ?> join : joins.values()) {
				if (join instanceof PluralJoin) {
					return true;
				}
			}
			return false;
		}

		void bind(TypedQuery<?> query) {
			for (Map.Entry<ParameterExpression<?>, Object> parameter : parameters.entrySet()) {
				@SuppressWarnings("unchecked")
				ParameterExpression<Object> expression = (ParameterExpression<Object>) parameter.getKey();
				query.setParameter(expression, parameter.getValue());
			}
		}
	}
}
